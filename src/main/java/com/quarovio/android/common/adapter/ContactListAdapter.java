/*
 * Renders a flat list of people for picking travellers, where each PersonModel is either a section
 * heading (isTitle) or a person row, and tapping a person row toggles that person in the shared
 * GuestKeeper guests list. getItemViewType picks the row kind, getView builds or reuses the
 * matching holder and fills it, and selectPosition adds or removes the person and redraws so the
 * selection markers follow the shared list. hasContained and removePerson both match people by
 * passengerId, uId or corpUID. The SectionIndexer methods serve the section labels and start
 * positions passed in at construction, so the two lists must line up index by index.
 */
package com.quarovio.android.common.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class ContactListAdapter extends ArrayAdapter<PersonModel> implements SectionIndexer {
	
	Context context;
	
	int blueColor, padding;
	
	boolean orderType;
	
	ArrayList<Integer> sectionPositions;
	
	String[] sections;

	int selectedType;
	
	String policyName = "";
	
	/**
	 * sections is copied into an array for getSections, while sectionPositions is kept as given;
	 * entry i of each must describe the same section.
	 */
	public ContactListAdapter(Context context, int selectedType, boolean orderType, ArrayList<String> sections, ArrayList<Integer> sectionPositions, String policyName) {
		super(context, 0);
		this.context = context;
		this.selectedType = selectedType;
		this.orderType = orderType;
		this.sectionPositions = sectionPositions;
		this.sections = sections.toArray(new String[sections.size()]);
		padding = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
		blueColor = context.getResources().getColor(R.color.blue);
		this.policyName = policyName;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches the row type is set; the other stays null and is never read
		// for this row.
		ViewHolder holder = null;
		TitleViewHolder titleHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			// Type 0 heading rows are plain TextViews built in code, so they have no layout file
			// of their own.
			switch (type) {
			case 0:
				TextView titleView = new TextView(context);
				titleView.setBackgroundColor(0xfff3f3f3);
				titleView.setTextColor(blueColor);
				titleView.getPaint().setFakeBoldText(true);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				// Vertical padding is a third of the default padding, e.g. 30px gives 10px top and
				// bottom.
				titleView.setPadding(padding, padding / 3, 0, padding / 3);
				titleHolder = new TitleViewHolder();
				titleHolder.title = titleView;
				convertView = titleView;
				convertView.setTag(titleHolder);
				break;

			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.contact_name);
				holder.type = (TextView) convertView.findViewById(R.id.contact_type);
				holder.number = (TextView) convertView.findViewById(R.id.contact_number);
				holder.circle = (TextView) convertView.findViewById(R.id.circle);
				holder.selectCircle = (TextView) convertView.findViewById(R.id.select_circle);
				holder.layout = convertView.findViewById(R.id.content);
				holder.contactStuff = (TextView) convertView.findViewById(R.id.contact_stuff);
				convertView.setTag(holder);
			}
		} else {
			// Because getViewTypeCount reports two types, a recycled view always has the same type
			// as this position, so the tag cast matches.
			switch (type) {
			case 0:
				titleHolder = (TitleViewHolder) convertView.getTag();
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		PersonModel model = getItem(position);

		switch (type) {
		case 0:
			titleHolder.title.setText(model.nameFirstLetter);
			break;
		case 1:
             // Negating a value from 1 to 2^24-1 gives an int whose top byte is 0xFF, so the
             // colour is always fully opaque: for example 1 becomes -1, which is 0xFFFFFFFF.
             final int randomColor = -(int)((Math.random () * (Math.pow(2, 24) - 1) + 1));
			 TextView text = (TextView) holder.circle;
			 // mutate() gives this row its own drawable state, so recolouring the circle does not
			 // change other rows that share the background resource.
			 GradientDrawable bgShape = (GradientDrawable)text.getBackground().mutate();
			 FlightHelper.getDefaultCard(model);
			 String name = "";
			 if (model.userName != null && !model.userName.equals("")) {
				 name = model.userName;
				 holder.name.setText(name);
			 } else {
				 // For selectedType 0 the name reads "Last/First Middle", otherwise "Last First
				 // Middle"; for example Li, Wei and a null middle name give "Li/Wei" or "Li Wei".
				 name = model.lastName + (selectedType == 0 ? "/" : " ") + model.firstName
						 + (model.middleName == null ? "" : " " + model.middleName);
				 holder.name.setText(name);
			 }

			holder.contactStuff.setText("(非员工)");
			// A person already in the guests list shows the select marker instead of the initial
			// circle, and hasColor is cleared so a new colour is picked once the person is
			// deselected.
			if (hasContained(model)) {
				 holder.selectCircle.setVisibility(View.VISIBLE);
				 holder.circle.setVisibility(View.GONE);
				 model.hasColor = false;
			 } else {
				 holder.selectCircle.setVisibility(View.GONE);
				 holder.circle.setVisibility(View.VISIBLE);
				 // The colour is applied only when the model has none yet, so scrolling does not
				 // repaint the circle on every bind.
				 if (!model.hasColor) {
					 bgShape.setColor(randomColor);
					 model.hasColor = true;
				 }
				 name = StringUtils.getNameFirstLetter(model);
				 String first = name.substring(0, 1).toUpperCase();
				 holder.circle.setText(first);
			 }

			 if (selectedType == 0) {
				 holder.number.setText(policyName);
			 } else {
				 holder.number.setText(context.getString(R.string.no_flt_policy));
			 }

			if (!orderType) {
				holder.number.setVisibility(View.GONE);
			}
			// The position is stored on the view so the listener reads the row's current position
			// even after the view is recycled.
			holder.layout.setTag(position);

			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					selectPosition(position);
				}
			});
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		PersonModel model = getItem(position);
		return model.isTitle ? 0 : 1;
	}

	static class ViewHolder {
		TextView name;
		TextView type;
		TextView number;
		View layout;
		TextView circle;
		TextView selectCircle;
		TextView contactStuff;
	}

	static class TitleViewHolder {
		TextView title;
	}

	/**
	 * Returns true on the first guest whose non-zero passengerId, non-null uId or non-empty
	 * corpUID equals the model's.
	 */
	private boolean hasContained(PersonModel model) {
		boolean b = false;
		for (PersonModel personModel : GuestKeeper.getInstance().guests) {
			if ((personModel.passengerId != 0 && personModel.passengerId == model.passengerId)
					|| (personModel.uId != null && personModel.uId.equals(model.uId))
					|| (personModel.corpUID != null && !personModel.corpUID.equals("") && personModel.corpUID.equals(model.corpUID))) {
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Removes only the first matching guest, checking corpUID, then uId, then passengerId in that
	 * order.
	 */
	private void removePerson(PersonModel model) {
		int index = -1;
		for (int i = 0; i < GuestKeeper.getInstance().guests.size(); i++) {
			PersonModel personModel = GuestKeeper.getInstance().guests.get(i);
			if (!StringUtils.isEmpty(personModel.corpUID) && personModel.corpUID.equals(model.corpUID)) {
				index = i;
				break;
			} else if (personModel.uId != null && personModel.uId.equals(model.uId)) {
				index = i;
				break;
			} else if (personModel.passengerId != 0 && personModel.passengerId == model.passengerId) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			GuestKeeper.getInstance().guests.remove(index);
		}
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Heading rows are ignored, and a person row flips between added and removed;
	 * notifyDataSetChanged redraws every row's marker against the updated list.
	 */
	public void selectPosition(int position) {
		PersonModel model = getItem(position);
		if (!model.isTitle) {
			model.isEmployeeList = false;
			if (hasContained(model)) {
				removePerson(model);
			} else {
				GuestKeeper.getInstance().guests.add(model);
			}
			notifyDataSetChanged();
		}
	}
	
}
