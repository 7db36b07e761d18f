/*
 * Shows the signed-in user's contacts grouped under first-letter headers, and opens an add/edit
 * form or deletes an entry from that list. Each load runs the same path: getContact requests the
 * contacts for the cached user's corpID. A non-empty result is handed to DataTask, whose
 * processData groups and sorts the entries off the UI thread; initData then binds them to a new
 * UserContactAdapter. The form is an EditContactsFragment added over the list. isAdd and
 * isEditContactFragmentShown are shared by editContacts, removeEditContactsFragment and
 * onBackPressed to decide how the form closes and whether Back closes it or leaves the screen.
 */
package com.quarovio.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.DeleteMemberPassengerRequest;
import com.quarovio.android.business.account.DeleteMemberPassengerResponse;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.adapter.UserContactAdapter;
import com.quarovio.android.user.fragment.EditContactsFragment;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import rx.functions.Action1;

public class UserContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Always this activity. initData casts it back to UserContactActivity for the adapter.
     */
    Context context;
    RecyclerView mListView;
    private static final String TAG = "UserContactActivity";
    /**
     * True when the form was opened from the floating button to add a contact, false when it was
     * opened to edit a row. removeEditContactsFragment uses it to choose how the form is closed.
     */
    boolean isAdd;

    /**
     * Distinct first letters found by processData, sorted alphabetically once all entries are
     * read.
     */
    ArrayList<String> sections = new ArrayList<>();
    /**
     * Entries in display order, sorted by nameFirstLetter. processData builds a new list on every
     * load, and initData gives it to a new adapter.
     */
    ArrayList<ContactModel> data = new ArrayList<>();

    ArrayList<ContactModel> responseData;
    UserContactAdapter contactAdapter;
    /**
     * Indexes into data of the first entry under each letter, in ascending order.
     */
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    UserInfoResponse userInfo;

    FloatingActionButton mFab;
    /**
     * True while the add/edit form is on screen. While it is set, onBackPressed closes the form
     * instead of leaving the activity.
     */
    boolean isEditContactFragmentShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_contact_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_Contact);
        context = this;
        // The cached user's corpID is read later by every reload, so userInfo must be set before
        // any reload can run.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        mFab = (FloatingActionButton) findViewById(R.id.button_floating_action);
        mFab.setRippleColor(getResources().getColor(R.color.gray));
        mFab.setOnClickListener(this);

        mListView = (RecyclerView) findViewById(R.id.list);
        MyLayoutManager layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
    }

    /**
     * Reloads when a bus string event equals TAG. The loading fragment is registered under the
     * same TAG.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (TAG.equals(event)) {
            getContact(userInfo.corpID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED. In that case the list is hidden and
        // refetched behind a loading view.
        if (resultCode == 0) {
            mListView.setVisibility(View.GONE);
            addLoadingFragment(R.id.contact_progress_layout, TAG, ContextCompat.getColor(this, R.color.blue));
            getContact(userInfo.corpID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The floating button is the only view using this listener, so every click opens an empty
        // form in add mode.
        isAdd = true;
        editContacts(null);
    }

    /**
     * position indexes the adapter's current data list, which is the list processData sorted. On
     * success the list is hidden and a loading view is shown once the success dialog dismisses
     * itself.
     */
    public void deleteUserContact(final int position) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_delete));
        dialog.show(getFragmentManager(), "");
        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        request.passengerID = contactAdapter.getData().get(position).passengerID;
        UserBusinessHelper.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse>() {
            @Override
            public void call(DeleteMemberPassengerResponse passengerResponse) {
                dialog.loadSuccess(getString(R.string.delete_success));
                dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mListView.setVisibility(View.GONE);
                        addLoadingFragment(R.id.contact_progress_layout, TAG, ContextCompat.getColor(getApplicationContext(), R.color.blue));

                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure that is not a RequestErrorThrowable reaches loadFailed with an empty
                // message. A server error with no text falls back to the delete_failed string.
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.delete_failed);
                    }
                }
                dialog.loadFailed(errorMsg);
            }
        });
    }

    private void getContact(int corpId) {
        // The loading fragment is looked up before the request is sent, so both callbacks update
        // that same instance.
        final LoadingFragment mLoadingFragment = findLoadingFragment();
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        UserBusinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse contactResponse) {
                mListView.setVisibility(View.VISIBLE);
                // On an empty result the list is hidden again, so only the empty view shows.
                if (contactResponse.results.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadingFragment.showEmptyView(getString(R.string.tip_no_contact), false);
                } else {
                    // processData reads this field from the background thread, so it must be set
                    // before the task is started.
                    responseData = contactResponse.results;
                    DataTask task = new DataTask();
                    task.execute();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                }
            }
        });
    }

    /**
     * Grouping runs in doInBackground. initData touches views, so it runs in onPostExecute on the
     * UI thread.
     */
    class DataTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            processData();
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            initData();
        }
    }

    private void initData() {
        // A new adapter is built on every load, so the edit and delete listeners are attached
        // again each time.
        contactAdapter = new UserContactAdapter((UserContactActivity) context);
        contactAdapter.setData(data);
        mListView.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
        contactAdapter.setOnEditDoneListener(new UserContactAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(ContactModel model) {
                // Edit mode: removeEditContactsFragment will slide the form out instead of calling
                // its own remove(). The title set after editContacts replaces the add title that
                // editContacts sets.
                isAdd = false;
                editContacts(model);
                getSupportActionBar().setTitle(R.string.user_editConact);
            }
        });
        contactAdapter.setOnDeleteDoneListener(new UserContactAdapter.OnDeleteDoneListener() {
            @Override
            public void onDeleteDone(int pos) {
                deleteUserContact(pos);
            }
        });
        removeLoadingFragment();
    }

    /**
     * A person becomes a section title only if their letter has not been seen yet.
     * Collections.sort is stable, so that person stays first in their letter's group. For example,
     * Bob, Alice and Ben give the codes B, A and B; Bob and Alice are marked as titles. After
     * sorting the order is Alice, Bob, Ben, and sectionPositions is [0, 1].
     */
    private void processData() {
        sections.clear();
        data = new ArrayList<>();
        sectionPositions.clear();
        for (Iterator<ContactModel> it = responseData.iterator(); it.hasNext(); ) {
            ContactModel person = it.next();
            String name = person.userName;
            // substring(0, 1) requires getNameFirstLetter to return at least one character for
            // every userName.
            String nameCode = StringUtils.getNameFirstLetter(name).substring(0, 1).toUpperCase();
            if (sections.size() != 0) {
                boolean hasAdded = false;
                for (String se : sections) {
                    if (se.equals(nameCode)) {
                        hasAdded = true;
                        break;
                    }
                }
                if (!hasAdded) {
                    sections.add(nameCode);
                    person.isTitle = true;
                }
            } else {
                sections.add(nameCode);
                person.isTitle = true;
            }
            person.nameFirstLetter = nameCode;
            data.add(person);

        }
        Collections.sort(data, new firstLetterComparator());
        Collections.sort(sections);
        for (int i = 0; i < data.size(); i++) {
            ContactModel person = data.get(i);
            if (person.isTitle) {
                sectionPositions.add(i);
            }
        }
    }

    private ContactModel createSectionTitleModel(String name) {
        ContactModel model = new ContactModel();
        model.isTitle = true;
        model.nameFirstLetter = name;
        return model;
    }

    class firstLetterComparator implements Comparator<ContactModel> {

        @Override
        public int compare(ContactModel person1, ContactModel person2) {
            return person1.nameFirstLetter.compareTo(person2.nameFirstLetter);
        }
    }

    /**
     * Edit mode slides the form out with an animator. Add mode lets the fragment remove itself and
     * shows the button again after 200 ms. The shown flag is cleared and the list is made visible
     * even when no form is found.
     */
    private void removeEditContactsFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("EditContactsFragment");
        if (fragment != null) {
            if (!isAdd) {
                getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
                mFab.setVisibility(View.VISIBLE);
            } else {
                EditContactsFragment editFragment = (EditContactsFragment) fragment;
                editFragment.remove();
                mFab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFab.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
        isEditContactFragmentShown = false;
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // If the flag is set but no form fragment exists, the press is consumed and nothing else
        // happens.
        if (isEditContactFragmentShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag("EditContactsFragment");
            if (fragment != null) {
                removeEditContactsFragment();
                getSupportActionBar().setTitle(R.string.user_Contact);
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * A null model opens an empty form for adding. The reveal centre is the button's horizontal
     * middle, and its top edge minus half its height. For example, a 168-px button at (900, 1600)
     * gives (984, 1516).
     */
    public void editContacts(ContactModel model) {
        EditContactsFragment fragment = new EditContactsFragment();
        fragment.setRevealCenter((int) ViewCompat.getX(mFab) + mFab.getWidth() / 2, (int) ViewCompat.getY(mFab) - mFab.getHeight() / 2);
        fragment.setContactModel(model);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.fragment_container, fragment, "EditContactsFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.user_addConact);
        mListView.setVisibility(View.GONE);
        // The button is hidden after a 200 ms delay, so it is still visible while the form's entry
        // animation starts.
        mFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFab.setVisibility(View.GONE);
            }
        }, 200);
        isEditContactFragmentShown = true;
        fragment.setOnEditContactsListener(new EditContactsFragment.OnEditContactsListener() {
            @Override
            public void onEditContacts(boolean editContacts, boolean isAdd) {
                // The fragment reports which mode it closed from, so the close animation chosen
                // below matches that mode.
                UserContactActivity.this.isAdd = isAdd;
                getSupportActionBar().setTitle(R.string.user_Contact);
                removeEditContactsFragment();
                // true means the data changed, so the contacts are reloaded behind a loading view.
                // In both branches the shown flag is cleared.
                if (editContacts) {
                    addLoadingFragment(R.id.contact_progress_layout, TAG, ContextCompat.getColor(getApplicationContext(), R.color.blue));
                    getContact(userInfo.corpID);
                    isEditContactFragmentShown = false;
                }
                if (!editContacts) {
                    isEditContactFragmentShown = false;
                }
                mListView.setVisibility(View.VISIBLE);
                mFab.setVisibility(View.VISIBLE);
            }
        });
    }


}
