/*
 * Fills a list of people with each person's userName and one policy description, and selectType
 * picks the description: 0 uses the flight policy, 1 the hotel policy and any other value the
 * train policy.
 */
package com.quarovio.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;

/**
 * 
 * 类说明   出差执行人 adapter
 */
public class ExecutorAdapter extends ArrayAdapter<PersonModel> {
	
	private Context context;
	private int selectType;
	
	public ExecutorAdapter(Context context, int selectType) {
		super(context, 0);
		this.context = context;
		this.selectType = selectType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows are inflated without a parent, and the holder kept in the tag spares repeated
			// findViewById calls on reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.executor_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.policy = (TextView) convertView.findViewById(R.id.policy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PersonModel model = getItem(position);
		holder.name.setText(model.userName);
		if (selectType == 0) {
			holder.policy.setText(model.flightPolicyDesc);
		} else if (selectType == 1) {
			holder.policy.setText(model.hotelPolicyDesc);
		} else {
			holder.policy.setText(model.trainPolicyDesc);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView name;
		TextView policy;
	}

}
