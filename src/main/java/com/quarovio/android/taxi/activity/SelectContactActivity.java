/*
 * Shows the signed-in user's contacts in a list, where the user can add a contact through a
 * dialog, delete one, or pick one to return to the calling screen. The list is loaded only through
 * getContact, which runs on a bus message carrying this class's name, on an activity result of 0,
 * or after a new contact is saved. getContact stores the response in the view model and shows an
 * empty view for no results. Otherwise DataTask runs the view model's processData off the main
 * thread, then initData builds the adapter and removes the loading placeholder. The dialog fields
 * username and userPhone are shared with checkValue and saveContact, and dialogEdit is dismissed
 * by the save callbacks.
 */
package com.quarovio.android.taxi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.DeleteMemberPassengerRequest;
import com.quarovio.android.business.account.DeleteMemberPassengerResponse;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.SavePassengerList;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.taxi.viewModel.SelectContactViewModel;
import com.quarovio.android.user.adapter.UserContactAdapter;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

public class SelectContactActivity extends BaseActivity implements View.OnClickListener
{

	RecyclerView mListView;

	/**
	 * Holds the fetched response and the processed list (data) that initData hands to the adapter;
	 * processData fills it on a background thread in DataTask.
	 */
	SelectContactViewModel selectContactViewModel;
	ArrayList<ContactModel> responseData;
	Context context;
	/**
	 * These point at the fields of the most recently built dialog; checkValue and saveContact read
	 * them, so onCreateDialog must run before either.
	 */
	EditText username;
	EditText userPhone;
	/**
	 * The dialog opened by the floating button; both save callbacks dismiss it, so saveContact
	 * relies on onClick having run first.
	 */
	Dialog dialogEdit;
	UserContactAdapter contactAdapter;
	/**
	 * Result code sent back with the chosen contact when a row is edited or picked.
	 */
	public static final int CONTACT_EDIT = 100;
	/**
	 * Read from the cache in onCreate; onStringEvent skips the fetch when it is null.
	 */
	UserInfoResponse userInfo;

	@Override
	public void onClick(View v)
	{

		// A new dialog with a null model is built on each click, so it opens in add mode with
		// empty fields and rebinds username and userPhone.
		dialogEdit = onCreateDialog(null);
		dialogEdit.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_contact_layout);
		setUpToolbar();
		getSupportActionBar().setTitle(R.string.user_Contact);
		context = this;
		selectContactViewModel = new SelectContactViewModel();
		userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
		FloatingActionButton actionButton = (FloatingActionButton)findViewById(R.id.button_floating_action);
		actionButton.setRippleColor(getResources().getColor(R.color.blue));
		actionButton.setOnClickListener(this);
		// The placeholder stays until initData hides it, or the fetch callbacks turn it into an
		// empty or error view.
		showLoadingFragment();
		mListView = (RecyclerView)findViewById(R.id.list);
		MyLayoutManager gridLayoutManager = new MyLayoutManager(getApplicationContext());
		mListView.setLayoutManager(gridLayoutManager);
		// The type_color extra, defaulting to 10, sets the action bar colour and, in the switch,
		// the button colour: 10 is blue, 11 the hotel colour, 12 the train colour. Any other value
		// keeps the blue ripple set above and the default tint.
		showActionBarTypeColor(getIntent().getIntExtra("type_color", 10));
		switch(getIntent().getIntExtra("type_color", 10))
		{
		case 10:
			actionButton.setRippleColor(getResources().getColor(R.color.blue));
			actionButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
			break;
		case 11:
			actionButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
			actionButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
			break;
		case 12:
			actionButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
			actionButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
			break;
		}
	}

	/**
	 * Only a message equal to this class's fully qualified name triggers a reload; any other
	 * string is ignored.
	 */
	@BusReceiver
	public void onStringEvent( String message )
	{
		if(message.equals(SelectContactActivity.class.getName()))
		{
			if(userInfo!=null)
			{
				getContact(userInfo.corpID);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result code 0 (Activity.RESULT_CANCELED) reloads, whatever the request code: the
		// list is hidden, the placeholder shown and the contacts fetched again.
		if(resultCode==0)
		{
			mListView.setVisibility(View.GONE);
			showLoadingFragment();
			getContact(userInfo.corpID);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * position indexes the adapter's data list; the passenger ID is read from it before the
	 * request is sent.
	 */
	public void deleteUserContact(final int position)
	{
		final ProgressDialog dialog = new ProgressDialog();
		dialog.setMessage(getString(R.string.send_delete));
		dialog.show(getFragmentManager(), "");
		DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
		request.passengerID = contactAdapter.getData().get(position).passengerID;
		UserBusinessHelper.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse>()
			{
				@Override
				public void call(DeleteMemberPassengerResponse deleteMemberPassengerResponse)
				{
					dialog.loadSuccess(getString(R.string.delete_success));
					dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener()
						{

							@Override
							public void onDismiss(DialogInterface dialog)
							{
								// The row is removed only after the success dialog auto-dismisses,
								// so the list changes once the message has faded.
								contactAdapter.getData().remove(contactAdapter.getData().get(position));
								contactAdapter.notifyDataSetChanged();
								showLoadingFragment();
							}
						});
				}
			}, new Action1<Throwable>()
			{
				@Override
				public void call(Throwable throwable)
				{
					// Stays empty for throwables that are not RequestErrorThrowable; a
					// RequestErrorThrowable with an empty message falls back to the delete_failed
					// string.
					String errorMsg = "";
					if(throwable instanceof RequestErrorThrowable)
					{
						RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)throwable;
						errorMsg = requestErrorThrowable.getMessage();
						if(StringUtils.isEmpty(errorMsg))
						{
							errorMsg = getString(R.string.delete_failed);
						}
					}
					dialog.loadFailed(errorMsg);
				}
			});
	}

	/**
	 * An empty result list switches the placeholder to the no-contact tip; a non-empty one starts
	 * DataTask. On error, only a RequestErrorThrowable updates the placeholder, with its code and
	 * message; other throwables leave it as it was.
	 */
	private void getContact(int CorpID)
	{
		GetContactRequest request = new GetContactRequest();
		request.CorpID = CorpID;
		selectContactViewModel.getContact(request).subscribe(new Action1<GetContactResponse>()
			{
				@Override
				public void call(GetContactResponse getContactResponse)
				{
					selectContactViewModel.getContactResponse = getContactResponse;
					responseData = getContactResponse.results;
					if(responseData.size()==0)
					{
						Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
						if(fragment!=null)
						{
							LoadingFragment loadingFragment = (LoadingFragment)fragment;
							loadingFragment.showEmptyView(getString(R.string.tip_no_contact), false);
						}
					}
					else
					{
						// A fresh task is created on every fetch because an AsyncTask instance can
						// be executed only once.
						DataTask dataTask = new DataTask();
						dataTask.execute();
					}
				}
			}, new Action1<Throwable>()
			{
				@Override
				public void call(Throwable throwable)
				{

					if(throwable instanceof RequestErrorThrowable)
					{
						RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)throwable;
						Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
						if(fragment!=null)
						{
							LoadingFragment loadingFragment = (LoadingFragment)fragment;
							loadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);

						}
					}

				}
			});
	}

	public void showLoadingFragment()
	{
		addLoadingFragment(R.id.contact_progress_layout, SelectContactActivity.class.getName(), ContextCompat.getColor(this, R.color.taxi_normal_color));
	}

	public void hideLoadingFragment()
	{
		// isDestroyed exists only from API 17, so below that the check is skipped and removal is
		// always tried. commitAllowingStateLoss keeps the removal from throwing when the state has
		// already been saved.
		if(Build.VERSION.SDK_INT<17 || !isDestroyed())
		{
			Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
			if(fragment!=null)
			{
				LoadingFragment loadingFragment = (LoadingFragment)fragment;
				getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * A null model gives the add title and empty fields; a non-null model pre-fills its name and
	 * phone under the edit title. On OK, a valid form saves either a new model with passenger ID 0
	 * or the given model.
	 */
	@SuppressLint("InflateParams")
	@NonNull
	public Dialog onCreateDialog(final ContactModel model)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.user_info_add, null, false);
		username = (EditText)view.findViewById(R.id.user_name);
		userPhone = (EditText)view.findViewById(R.id.user_telephone);
		TextView cost = (TextView)view.findViewById(R.id.user_costCenter);
		View costLine = view.findViewById(R.id.cost_line);
		cost.setVisibility(View.GONE);
		costLine.setVisibility(View.GONE);
		if(model!=null)
		{
			username.setText(model.userName);
			userPhone.setText(model.mobilephone);
		}
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(model!=null ? R.string.user_editConact : R.string.user_addConact);
		builder.positiveText(R.string.ok);
		builder.negativeText(R.string.cancel);
		builder.negativeColorRes(R.color.blue);
		builder.positiveColorRes(R.color.blue);
		// With auto-dismiss off, the dialog stays open when validation fails, so each button has
		// to close it explicitly.
		builder.autoDismiss(false);
		builder.customView(view, false);
		builder.callback(new MaterialDialog.ButtonCallback()
			{
				@Override
				public void onNegative(MaterialDialog dialog)
				{
					super.onNegative(dialog);
					dialog.dismiss();
				}

				@Override
				public void onPositive(MaterialDialog dialog)
				{
					super.onPositive(dialog);
					if(checkValue())
					{
						if(model==null)
						{
							ContactModel model1 = new ContactModel();
							// An ID of 0 marks a new contact; saveContact uses it to choose
							// between a full reload and an in-place update.
							model1.passengerID = 0;
							model1.userName = SelectContactActivity.this.username.getText().toString();
							model1.mobilephone = SelectContactActivity.this.username.getText().toString();
							saveContact(model1);
						}
						else
						{
							saveContact(model);
						}
					}
				}
			});
		return builder.build();
	}

	/**
	 * Checks run in order and stop at the first failure, setting an error on that field; true is
	 * returned only when all pass. The name is trimmed before both checks, but the phone format
	 * check gets the untrimmed text. For example, name "Ann" with an empty phone puts the error on
	 * the phone field and returns false.
	 */
	private boolean checkValue()
	{
		boolean boo = false;
		if(username.getText().toString().trim().equals(""))
		{
			username.setError(getString(R.string.tip_input_name));
		}
		else if(!StringUtils.checkSpeical(username.getText().toString().trim()))
		{
			username.setError(getString(R.string.user_error));
		}
		else if(userPhone.getText().toString().trim().equals(""))
		{
			userPhone.requestFocus();
			userPhone.setError(getString(R.string.input_phone_num));
		}
		else if(!StringUtils.isPhone(userPhone.getText().toString()))
		{
			userPhone.requestFocus();
			userPhone.setError(getString(R.string.input_phone_error));
		}
		else
		{
			boo = true;
		}
		return boo;
	}

	/**
	 * Sends a single passenger whose name and phone come from the dialog fields, not from the
	 * model. Only the model's ID is used, with Type 1, flagged as neither employee nor server, and
	 * an empty ID card list.
	 */
	private void saveContact(final ContactModel model)
	{
		final ProgressDialog dialog = new ProgressDialog();
		dialog.setMessage(getString(R.string.send_save));
		dialog.show(getFragmentManager(), "");
		ArrayList<SavePassengerList> Passengers = new ArrayList<>();
		ArrayList<IDCardModel> IDCardList = new ArrayList<>();
		SavePassengerListRequest request = new SavePassengerListRequest();
		SavePassengerList passenger = new SavePassengerList();
		passenger.IDCardList = IDCardList;
		passenger.Name = username.getText().toString();
		passenger.MobilePhone = userPhone.getText().toString();
		passenger.IsEmoloyee = false;
		passenger.IsServer = false;
		passenger.PassengerID = model.passengerID;
		passenger.Type = 1;

		Passengers.add(passenger);
		request.Passengers = Passengers;

		UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>()
			{
				@Override
				public void call(SavePassengerListResponse savePassengerListResponse)
				{
					dialog.loadSuccess(getString(R.string.save_success));
					dialogEdit.dismiss();
					// For an existing contact, the row at model.index is updated in place from the
					// dialog fields. For a new one (ID 0), the whole list is fetched again so the
					// new entry appears.
					if(model.passengerID!=0)
					{
						contactAdapter.getData().get(model.index).userName = SelectContactActivity.this.username.getText().toString();
						contactAdapter.getData().get(model.index).mobilephone = SelectContactActivity.this.userPhone.getText().toString();
						contactAdapter.notifyDataSetChanged();
					}
					else
					{
						showLoadingFragment();
						getContact(userInfo.corpID);
					}
				}
			}, new Action1<Throwable>()
			{
				@Override
				public void call(Throwable throwable)
				{
					// For a non-RequestErrorThrowable, the edit dialog stays open and the progress
					// dialog fails with an empty message. A RequestErrorThrowable closes the edit
					// dialog and shows a toast with its message, or save_failed if that is empty.
					String errorMsg = "";
					if(throwable instanceof RequestErrorThrowable)
					{
						RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)throwable;
						errorMsg = requestErrorThrowable.getMessage();
						dialogEdit.dismiss();
						if(StringUtils.isEmpty(errorMsg))
						{
							errorMsg = getString(R.string.save_failed);
						}
						ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
					}
					dialog.loadFailed(errorMsg);
				}
			});
	}

	/**
	 * Runs on the main thread after DataTask and builds a new adapter over the view model's data
	 * on each call. Editing a row returns that contact with CONTACT_EDIT and finishes; deleting
	 * forwards the row position to deleteUserContact.
	 */
	public void initData()
	{

		// context was set to this activity in onCreate, so the cast holds.
		contactAdapter = new UserContactAdapter(((SelectContactActivity)context));
		contactAdapter.setData(selectContactViewModel.data);
		mListView.setAdapter(contactAdapter);
		contactAdapter.notifyDataSetChanged();
		contactAdapter.setOnEditDoneListener(new UserContactAdapter.OnEditDoneListener()
			{
				@Override
				public void onEditDone(ContactModel data)
				{
					//返回数据
					Intent intent = new Intent();
					intent.putExtra("data", data);
					setResult(CONTACT_EDIT, intent);
					finish();
				}
			});

		contactAdapter.setOnDeleteDoneListener(new UserContactAdapter.OnDeleteDoneListener()
			{
				@Override
				public void onDeleteDone(int pos)
				{
					deleteUserContact(pos);
				}
			});
		// The placeholder is removed last, so the list already has its adapter when it becomes
		// visible.
		hideLoadingFragment();
	}

	/**
	 * processData runs off the main thread; onPostExecute returns to the main thread, where
	 * initData can touch views.
	 */
	class DataTask extends AsyncTask<Void, Integer, Void>
	{
		@Override
		protected Void doInBackground(Void... i)
		{
			selectContactViewModel.processData();
			return null;
		}

		@Override
		protected void onPostExecute(Void s)
		{
			super.onPostExecute(s);
			initData();
		}
	}
}
