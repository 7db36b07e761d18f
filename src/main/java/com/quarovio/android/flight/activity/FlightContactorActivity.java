/*
 * Shows a contact list loaded by corporation id, lets the user toggle selections and add or edit a
 * contact in a dialog, and returns one to three chosen contacts to the caller. onCreate wires the
 * list and adapter and preselects contacts passed under the "links" extra. Loading starts when a
 * bus string event carrying this class's name arrives: getContact asks the view model and then
 * fills the adapter or shows an error in the loading fragment. Saving goes through saveContact,
 * which on success clears the list and re-adds the loading fragment. The username and userPhone
 * fields always point at the inputs of the most recently built dialog.
 */
package com.quarovio.android.flight.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.flight.adapter.FlightContactAdapter;
import com.quarovio.android.flight.viewModel.FlightContactorViewModel;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class FlightContactorActivity extends BaseActivity {

    @Bind(R.id.flight_contactorList)
    ListView mListViewFlightContactor;
    /**
     * Holds both the loaded contacts and the selected set, and doSelected reads the selection from
     * here.
     */
    private FlightContactAdapter contactAdapter;
    /**
     * The dialog now showing. The positive-button callback dismisses it through this field, so it
     * must be assigned before that button can be pressed.
     */
    private Dialog dialogEdit;
    /**
     * Reassigned by every onCreateDialog call, together with userPhone. checkValue and saveContact
     * read these fields, so they always refer to the latest dialog.
     */
    private EditText username;
    private EditText userPhone;
    /**
     * Read from the cache in onCreate; its corpID chooses which contacts getContact loads.
     */
    private UserInfoResponse userInfoResponse;
    private FlightContactorViewModel mViewModel;

    @OnClick(R.id.button_floating_action)
    public void action() {
        // A null model puts the dialog in add mode, so a new contact is created.
        dialogEdit = onCreateDialog(null);
        dialogEdit.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new FlightContactorViewModel();
        setContentView(R.layout.flight_contactor_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.select_contacts_title);
        }
        userInfoResponse = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // Tapping a row toggles its selection. A contact already selected is removed; otherwise it
        // is appended directly to the adapter's selectedContacts list. The list then redraws to
        // show the change.
        mListViewFlightContactor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ContactModel contactModel = (ContactModel) contactAdapter.getItem(i);
                if (contactAdapter.hasContained(contactModel)) {
                    contactAdapter.removePerson(contactModel);
                } else {
                    contactAdapter.selectedContacts.add(contactModel);
                }
                contactAdapter.notifyDataSetChanged();
            }
        });
        // A long press opens the dialog in edit mode for that row's contact. Returning true
        // consumes the event, so no item click follows.
        mListViewFlightContactor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ContactModel contactModel = (ContactModel) contactAdapter.getItem(position);
                dialogEdit = onCreateDialog(contactModel);
                dialogEdit.show();
                return true;
            }
        });
        // The listeners above read contactAdapter only when they are invoked, so creating it after
        // them is fine.
        contactAdapter = new FlightContactAdapter(this);
        mListViewFlightContactor.setAdapter(contactAdapter);
        // Hidden here and made visible again by addLoadingFragment a few lines below.
        mListViewFlightContactor.setVisibility(View.GONE);

        FloatingActionButton floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        if (floatButton != null) {
            floatButton.setRippleColor(getResources().getColor(R.color.blue));
        }
        addLoadingFragment();
        // Contacts the caller already chose arrive as a serializable list under "links" and become
        // the initial selection.
        ArrayList<ContactModel> checklist = (ArrayList<ContactModel>) getIntent().getSerializableExtra("links");
        contactAdapter.setSelectedContacts(checklist);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        final MenuItem item = menu.findItem(R.id.done);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        final MenuItem searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Only the done action is shown; the search item stays hidden on this screen.
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Done accepts one to three selections. With 0 it shows the select_contacts toast, with 1
        // to 3 it returns them, and with 4 or more it shows the flightcontactor toast.
        if (item.getItemId() == R.id.done) {
            if (contactAdapter.getSelectedContacts().size() == 0) {
                ViewHelper.showToast(FlightContactorActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.select_contacts);
            } else if (contactAdapter.getSelectedContacts().size() <= 3) {
                doSelected();
            } else {
                ViewHelper.showToast(FlightContactorActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.flightcontactor);
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    /**
     * Only the string equal to this class's name triggers a load. That is the same name passed to
     * addLoadingFragment; other event strings are ignored.
     */
    @BusReceiver
    public void onStringEvent(String eventName) {
        if (eventName.equals(FlightContactorActivity.class.getName())) {
            getContact(userInfoResponse.corpID);
        }
    }

    /**
     * Adds the loading fragment into the flight_contactor_layout container with a blue tint, then
     * makes the list visible again.
     */
    private void addLoadingFragment() {
        addLoadingFragment(R.id.flight_contactor_layout, FlightContactorActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        mListViewFlightContactor.setVisibility(View.VISIBLE);
    }

    private void getContact(int corpId) {
        mViewModel.getContact(corpId, userInfoResponse);
        // On success the loading fragment is removed and the results are appended to the adapter.
        // On failure the fragment shows an error with the view model's code and the message, or
        // fixed fallback text when the message is empty.
        mViewModel.mOnFlightContactorListener = new FlightContactorViewModel.OnFlightContactorListener() {
            @Override
            public void OnFlightContactor(boolean isSuccess, String message) {
                if (isSuccess) {
                    removeLoadingFragment();
                    contactAdapter.addAll(mViewModel.getContactResponse.results);
                } else {
                    String s;
                    if(StringUtils.isEmpty(message)) {
                        s = "获取数据失败";
                    } else {
                        s = message;
                    }
                    findLoadingFragment().showErrorView(mViewModel.getContactCode,s, false);
                }
            }
        };

    }

    /**
     * Builds the add or edit dialog: a null model means add, a non-null model is edited in place.
     * The cost-centre field and its divider are hidden. The positive button validates first; when
     * checkValue fails, this code neither saves nor dismisses.
     */
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog onCreateDialog(final ContactModel model) {
        // Filled only in add mode; in edit mode the passed model is changed instead.
        final ContactModel addModel = new ContactModel();
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.user_info_add, null, false);
        username = (EditText) view.findViewById(R.id.user_name);
        userPhone = (EditText) view.findViewById(R.id.user_telephone);
        TextView cost = (TextView) view.findViewById(R.id.user_costCenter);
        View costLine = view.findViewById(R.id.cost_line);
        cost.setVisibility(View.GONE);
        costLine.setVisibility(View.GONE);
        if (model != null) {
            username.setText(model.userName);
            userPhone.setText(model.mobilephone);
        }
        Dialog dialog = ViewHelper.buildDialog(this, model != null ? R.string.user_editConact : R.string.user_addConact, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                if (checkValue()) {
                    if (model == null) {
                        addModel.userName = username.getText().toString();
                        addModel.mobilephone = userPhone.getText().toString();
                        dialogEdit.dismiss();
                        saveContact(addModel);
                    } else {
                        model.userName = username.getText().toString();
                        model.mobilephone = userPhone.getText().toString();
                        // Copies the edit onto every selected entry that shares the model's
                        // non-empty uId, so the returned selection carries the new name and phone.
                        // Entries with an empty uId are never matched.
                        for (ContactModel contactModel : contactAdapter.getSelectedContacts()) {
                            if (!StringUtils.isEmpty(contactModel.uId) && contactModel.uId.equals(model.uId)) {
                                contactModel.userName = model.userName;
                                contactModel.mobilephone = model.mobilephone;
                            }
                        }
                        contactAdapter.notifyDataSetChanged();
                        dialogEdit.dismiss();
                        saveContact(model);
                    }
                }
            }
        });
        return dialog;
    }


    /**
     * Returns true when no character of s is in the special set, and false at the first one that
     * is. For example, "Tom" gives true and "Tom!" gives false at '!'. An empty string gives true.
     */
    public boolean checkSpeical(String s) {
        boolean flag = true;
        for (int i = 0; i < s.length(); i++) {
            String name = String.valueOf(s.charAt(i));
            if (isCheckSpeicalSucess(name)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns true when s is a single character from the class of ASCII and full-width punctuation
     * and symbols. matches needs the whole string to match, so the callers pass one character at a
     * time.
     */
    public boolean isCheckSpeicalSucess(String s) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        return s.matches(regEx);
    }

    /**
     * Checks in order that the name is not blank, the phone is not blank, the phone passes
     * StringUtils.isPhone, and the name has no special characters. Every check uses trimmed text,
     * and only the first failure sets an error.
     */
    private boolean checkValue() {
        // 输入框非空验证
        boolean bl;
        if (username.getText().toString().trim().equals("")) {
            bl = false;
            username.setError(getString(R.string.tip_input_name));
        } else if (userPhone.getText().toString().trim().equals("")) {
            bl = false;
            userPhone.requestFocus();
            userPhone.setError(getString(R.string.tip_input_phone));
        } else {
            if (StringUtils.isPhone(userPhone.getText().toString().trim())) {
                // 验证姓名格式
                bl = true;
                if (!checkSpeical(username.getText().toString().trim())) {
                    bl = false;
                    username.setError(getString(R.string.flight_name_special));
                    username.requestFocus();
                }
            } else {
                bl = false;
                userPhone.requestFocus();
                userPhone.setError(getString(R.string.input_phone_error));
            }
        }
        return bl;
    }

    /**
     * Passes the model and the raw, untrimmed field text to the view model. On success it toasts,
     * hides and clears the list, and re-adds the loading fragment, the same state onCreate starts
     * in. On failure it toasts the message, or save_failed when the message is empty.
     */
    private void saveContact(final ContactModel model) {
        String name = username.getText().toString();
        String phone = userPhone.getText().toString();
        mViewModel.saveContact(model,name,phone);
        mViewModel.mOnFlightContactorListener = new FlightContactorViewModel.OnFlightContactorListener() {
            @Override
            public void OnFlightContactor(boolean isSuccess, String string) {
                if (isSuccess) {
                    ViewHelper.showToast(FlightContactorActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.save_success);
                    mListViewFlightContactor.setVisibility(View.GONE);
                    contactAdapter.clear();
                    addLoadingFragment();
                } else {
                    String s;
                    if (StringUtils.isEmpty(string)) {
                        s = getString(R.string.save_failed);
                    }else {
                        s = string;
                    }
                    ViewHelper.showToast(FlightContactorActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), s);
                }
            }
        };
    }

    /**
     * Returns the selection under "model" with result code 1 and closes the screen, so the caller
     * must check that code and key.
     */
    private void doSelected() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", contactAdapter.getSelectedContacts());
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
    }

}
