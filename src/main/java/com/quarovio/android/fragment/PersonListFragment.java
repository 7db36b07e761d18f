/*
 * Activity screen for choosing the people on an order: a two-tab pager shows an employee list and
 * a contact list, a floating button opens a form to add a new person, and a toolbar search merges
 * company staff and saved passengers into one result list. Selected people live in the shared
 * GuestKeeper guest list. The done action checks that list against a count limit, the ticket
 * counts passed in the intent and repeated user names, then sets the result code to orderType and
 * finishes. The intent extras orderType, isForPrivate and type_color choose the title, the
 * starting tab and the accent colour. Three modes (add-person, search and plain list) are tracked
 * by boolean flags that onCreateOptionsMenu, onBackPressed and the menu handler read to decide
 * what to show and what Back closes.
 */
package com.quarovio.android.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetCorpStuffRequest;
import com.quarovio.android.business.account.GetCorpStuffResponse;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SearchPassengersPersonResponse;
import com.quarovio.android.business.account.SearchPassengersRequest;
import com.quarovio.android.common.fragment.ContactListFragment;
import com.quarovio.android.common.fragment.EmployeeListFragment;
import com.quarovio.android.flight.adapter.FlightPassengerSearchResultAdapter;
import com.quarovio.android.helper.IDCardHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.hotel.fragment.HotelConsumerModifyFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 酒店的选择人员，用户的选择人员
 */
public class PersonListFragment extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PersonListFragment";
    /**
     * Pager adapter whose two pages are the employee and contact lists; kept so the reload methods
     * can reach the current page fragments.
     */
    SelectPassengerPagerAdapter adapter;
    ViewPager mViewPager;
    FloatingActionButton floatButton;
    /**
     * Passed to the contact page as its select type when getItem builds that page, so setType must
     * be called before then to take effect.
     */
    int type;
    /**
     * Set by the positive button of a repeat dialog and by checkValue; createDialog returns
     * whatever value it holds when the dialog is shown.
     */
    boolean isContinue = false;
    boolean isNameRepeat = false;
    /**
     * True while the add-passenger form sits over the pager; onCreateOptionsMenu then hides done
     * and search, and onBackPressed closes the form first.
     */
    boolean isAddPassengerFragmentShown = false;
    /**
     * downY and downX hold the floating button's window coordinates, captured on each tap before
     * the add path runs.
     */
    int downY;
    int downX;
    OnAddNewPersonListener mOnAddNewPersonListener;
    /**
     * Read from the isForPrivate extra with default true; it picks the contact tab (page 1)
     * instead of the employee tab (page 0) at start.
     */
    boolean isPrivate = false;
    /**
     * Taken from the orderType extra; it picks the title, the add form and the duplicate rules,
     * and it is the result code passed to setResult when selection ends.
     */
    int orderType;
    public MenuItem searchItem;
    SearchView searchView;
    /**
     * Collects one search's results: staff from the first request, then passengers from the
     * second, before all of them go to the search adapter in one call.
     */
    ArrayList<PersonModel> passengerlist = new ArrayList<>();
    /**
     * True after the search action opens the search view; onBackPressed uses it to close search
     * before leaving the screen.
     */
    boolean isSearchListShown = false;
    View searchLayout;
    RecyclerView passengerSearchRecyclerView;
    FlightPassengerSearchResultAdapter passengerSearchResultAdapter;

    public MenuItem doneItem;
    /**
     * True from the start of a staff request until the passenger request finishes or either
     * request fails; query changes made during that time are ignored.
     */
    boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_addperson_layout);
        setUpToolbar();
        // The extra is read only when it is non-zero, so otherwise orderType keeps its default 0,
        // which falls to the passenger title below.
        if (getIntent().getIntExtra("orderType", 0) != 0) {
            orderType = getIntent().getIntExtra("orderType", 0);

        }
        isPrivate = getIntent().getBooleanExtra("isForPrivate", true);
        // Only 888 gets the consumer title; 777 and every other value show the passenger title.
        if (orderType == 777) {

            getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
        } else if (orderType == 888) {
            getSupportActionBar().setTitle(R.string.select_consumer);
        } else {
            getSupportActionBar().setTitle(getString(R.string.select_passenger_title));
        }

        mViewPager = (ViewPager) findViewById(R.id.add_view_pager);
        adapter = new SelectPassengerPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so reLoadAllDate can reach the employee and contact
        // fragments at the same time.
        mViewPager.setOffscreenPageLimit(2);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tabs use translucent white (alpha 0x88) and the selected tab uses opaque
        // white.
        tabLayout.setTabTextColors(0x88ffffff, 0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);

        // Page 1 is the contact list and page 0 the employee list, matching the order in getItem.
        if (isPrivate) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }

        floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatButton.setOnClickListener(this);
        passengerSearchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        passengerSearchRecyclerView.setLayoutManager(new MyLayoutManager(this));

        // type_color defaults to 10 (blue), and 11 and 12 pick the hotel and train colours. Any
        // other value still goes to the action bar but leaves the tab bar and button with their
        // layout colours.
        showActionBarTypeColor(getIntent().getIntExtra("type_color", 10));
        switch (getIntent().getIntExtra("type_color", 10)) {
            case 10:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                floatButton.setRippleColor(getResources().getColor(R.color.blue));
                floatButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
                floatButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                floatButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
                floatButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
                floatButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps references to the done and search items so that search mode and onBackPressed can
        // hide and show them later.
        getMenuInflater().inflate(R.menu.done, menu);
        doneItem = menu.findItem(R.id.done);
        menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The add and remove paths call invalidateOptionsMenu, which rebuilds this menu, so this
        // flag decides whether done and search appear.
        if (isAddPassengerFragmentShown) {
            menu.findItem(R.id.done).setVisible(false);
            menu.findItem(R.id.contact_search).setVisible(false);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isRepeat;
        // Home goes through onBackPressed, so it closes the add form or the search view before it
        // leaves the screen.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }


        // The done action checks, in order: no guest selected, more than 20 guests, outbound
        // tickets, return tickets and train seats. The first check that fails shows a message and
        // stops.
        if (menuItem.getItemId() == R.id.done) {
            if (GuestKeeper.getInstance().guests.size() == 0) {
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_reason));
                return true;
            }
            // Example: with 21 selected guests the count tip is shown and false is returned
            // without finishing.
            if (GuestKeeper.getInstance().guests.size() > 20) {
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_passenger_count_error_tip));
                return false;
            }

            int singleQuantity = getIntent().getIntExtra("quantity_single", 0);
            int backQuantity = getIntent().getIntExtra("quantity_back", 0);
            //记录舱位余票数
            int trainQuantity = getIntent().getIntExtra("seat_yupiao", 0);
            // Each ticket count is checked only when it is non-zero, and the two flight counts
            // only when they are below 10. Example: quantity_single 3 with 4 guests shows the
            // dialog, while quantity_single 12 with 15 guests passes this step.
            if (singleQuantity != 0 && singleQuantity < 10 && singleQuantity < GuestKeeper.getInstance().guests.size()) {
                ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                errorDialog.setErrorText("出行人超过余票数量（" + singleQuantity + "张），请重新选择舱位或减少出行人");
                errorDialog.show(getFragmentManager(), "");
                return false;

            } else if (backQuantity != 0 && backQuantity < 10 && backQuantity < GuestKeeper.getInstance().guests.size()) {
                ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                errorDialog.setErrorText("出行人超过返程航班余票数量（" + backQuantity + "张），请重新选择舱位或减少出行人");
                errorDialog.show(getFragmentManager(), "");
                return false;

            } else if (trainQuantity != 0 && trainQuantity < GuestKeeper.getInstance().guests.size()) {
                ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                errorDialog.setErrorText("出行人超过余票数量（" + trainQuantity + "张），请重新选择座位或减少出行人");
                errorDialog.show(getFragmentManager(), "");
                return false;
            }
        }

        // Search mode puts a search view in the toolbar, hides the floating button and the done
        // and search items, and shows the result list with a fresh adapter from setPassenger.
        if (menuItem.getItemId() == R.id.contact_search) {
            floatButton.setVisibility(View.GONE);
            searchLayout = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            searchView = (SearchView) searchLayout.findViewById(R.id.search_text);
            SpannableString ss = new SpannableString(getString(R.string.search_passenger));
            // The span colours the whole hint white so it can be read on the coloured toolbar.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(ss);
            // Expanding at once opens the field for typing without an extra tap.
            searchView.onActionViewExpanded();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Blank or all-space text clears the results. Other text starts a search only
                    // when none is running, so keystrokes made during a request are dropped, not
                    // queued; for example, typing "ab" quickly may search only "a".
                    if (s.trim().isEmpty()) {
                        passengerSearchResultAdapter.clearData();
                        passengerSearchResultAdapter.notifyDataSetChanged();
                    } else {
                        if (!isLoading) {
                            filterSearchList(s);
                        }
                    }
                    return false;
                }
            });


            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchLayout);
            searchItem.setVisible(false);
            doneItem.setVisible(false);
            // setPassenger must run before any query text arrives, because onQueryTextChange uses
            // the adapter it creates.
            setPassenger();
            passengerSearchRecyclerView.setVisibility(View.VISIBLE);
            isSearchListShown = true;
            MobclickAgent.onEvent(this, "search_passenger_clicked", "channel=" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL);
            return true;

        }


        // Reached by done after its checks pass and by any item other than home and search. With
        // no repeated user name, the result code is orderType and the screen closes.
        isRepeat = doSelected(orderType);

        if (!isRepeat) {
            setResult(orderType);
            finish();
            return true;
        }
        // When a repeat was found, the dialog from nameRepeat stays open, and for orderType 777,
        // 888 or 999 its positive button can still finish the screen.
        return super.onOptionsItemSelected(menuItem);
    }

    public void reloadContactData() {
        adapter.reLoadContactDate();
    }

    public void reloadAllData() {
        adapter.reLoadAllDate();
    }

    public void setType(int type) {
        this.type = type;
    }

    /*
    酒店，检测重复的名字
    * */
    public boolean doSelected(int orderType) {
        // The result comes only from nameRepeat, and a null guest list counts as no repeat.
        boolean isRepeat = false;
        if (GuestKeeper.getInstance().guests != null) {
            isRepeat = nameRepeat();
        }
        return isRepeat;
    }

    /**
     * 酒店检查重复的名字
     */
    public boolean nameRepeat() {
        // Compares every ordered pair of distinct guests by userName, skips null or empty names
        // and stops at the first match. Example: for guests A, B, A the pair i 0, j 2 matches, a
        // dialog names A and true is returned.
        ArrayList<PersonModel> persons = GuestKeeper.getInstance().guests;
        for (int i = 0; i < persons.size(); i++) {
            PersonModel model = persons.get(i);
            for (int j = 0; j < persons.size(); j++) {
                PersonModel model1 = persons.get(j);
                if (i != j) {
                    if (model.userName != null && !model.userName.equals("")) {
                        if (model.userName.equals(model1.userName)) {
                            // Passing true as isrepeat lets the positive button set the result and
                            // finish despite the repeat.
                            createDialog(String.format(getString(R.string.repeat_passenger_name), model.userName), true, orderType);
                            return true;
                        }
                    }
                }

            }
        }

        return false;
    }


    private boolean checkValue(ArrayList<PersonModel> personlist, int orderType) {

        // The first pass runs only for orderType 777 and 999. A pair counts as the same person
        // when their default cards from IDCardHelper share type and number, and pairs where either
        // person has no card are skipped.
        for (int i = 0; i < personlist.size(); i++) {
            PersonModel model = personlist.get(i);
            for (int j = 0; j < personlist.size(); j++) {
                PersonModel model1 = personlist.get(j);
                if (i != j) {
                    // Both flags are reset for each pair, so the result reflects only the pair
                    // that matched.
                    isContinue = false;
                    isNameRepeat = false;

                    //行程中相同人判断，检测证件号码
                    if (orderType == 777 || orderType == 999) {
                        IDCardHelper cardHelper = new IDCardHelper();
                        if (model.cardList.size() == 0 || model1.cardList.size() == 0) continue;
                        IDCardModel idCardModel = cardHelper.defaultCard(model.cardList);
                        IDCardModel idCardModel1 = cardHelper.defaultCard(model1.cardList);

                        if (idCardModel.cardType == idCardModel1.cardType && idCardModel.cardNumber.equals(idCardModel1.cardNumber)) {

                            // Passing false as isrepeat means the positive button only dismisses,
                            // so a card match does not end the selection.
                            isContinue = createDialog(String.format(getString(R.string.repeat_passenger_name), model.userName), false, orderType);
                            return true;
                        }


                    }
                }
            }
        }

        // The second pass reports employees with the same corpUID for order types other than 777
        // and 999. It then reports the same non-empty userName for 777, 999 and 888, each with its
        // own dialog message.
        for (int i = 0; i < personlist.size(); i++) {
            PersonModel model = personlist.get(i);
            for (int j = 0; j < personlist.size(); j++) {
                PersonModel model1 = personlist.get(j);
                if (i != j) {
                    isContinue = false;
                    isNameRepeat = false;

                    if (orderType != 777 && orderType != 999) {
                        if (model.corpUID != null && model.corpUID.equals(model1.corpUID)) {
                            isContinue = createDialog(String.format(getString(R.string.repeat_employee), model1.userName), false, orderType);
                            return true;
                        }
                    }

                    //userName不能为空,
                    if (orderType == 777 || orderType == 999) {
                        if (model.userName != null && !model.userName.equals("")) {
                            if (model.userName.equals(model1.userName)) {
                                // isNameRepeat was reset for this pair just above, so this dialog
                                // is always shown, and the flag then becomes the isrepeat
                                // argument.
                                if (!isNameRepeat) {
                                    isNameRepeat = true;
                                    isContinue = createDialog(String.format(getString(R.string.repeat_passenger_name), model.userName), isNameRepeat, orderType);
                                }
                                return true;
                            }
                        }
                    }

                    if (orderType == 888) {


                        if (model.userName != null && !model.userName.equals("")) {
                            if (model.userName.equals(model1.userName)) {
                                if (!isNameRepeat) {
                                    isNameRepeat = true;
                                    isContinue = createDialog(String.format(getString(R.string.repeat_customer_name), model.userName), isNameRepeat, orderType);
                                }
                                return true;
                            }


                        }

                    }
                }


            }
        }


        // With two or more people and no match, each pair has reset both flags to false, so false
        // is returned.
        return isNameRepeat && isContinue;
    }


    public boolean createDialog(String msg, final boolean isrepeat, final int orderType) {
        // The message goes into a custom view, and a null msg leaves the layout's own text in
        // place.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) view.findViewById(R.id.message);
        if (msg != null) {
            message.setText(msg);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);

        builder.titleColor(0xff666666);
        builder.negativeText(R.string.cancel);
        builder.customView(view, false);


        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(final MaterialDialog dialog) {
                // Only a repeat dialog acts on OK: it sets isContinue and, for orderType 777, 888
                // or 999, sets that code as the result and finishes. Other codes and non-repeat
                // dialogs just dismiss.
                if (isrepeat) {
                    isContinue = true;

                    if (orderType == 777) {
                        setResult(777);
                        finish();
                    }
                    if (orderType == 888) {
                        setResult(888);
                        finish();
                    }
                    if (orderType == 999) {
                        setResult(999);
                        finish();
                    }


                }

                dialog.dismiss();

            }

            @Override
            public void onNegative(final MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();


        // show() does not wait for a button, so this returns isContinue as it was before the user
        // answers, not the choice made in this dialog.
        return isContinue;
    }


    private void addNewPerson() {
        //消费人
        if (orderType == 888) {
            showAddConsumerFragment();
        } else

        {
            addAddPassengerFragment();
        }
    }

    private void showAddConsumerFragment() {
        HotelConsumerModifyFragment fragment = new HotelConsumerModifyFragment();
        fragment.setData(false, false, 0, true);
        // When the consumer form finishes, its dialog is dismissed and only the contact page is
        // reloaded.
        fragment.setModifyFinishedListener(new HotelConsumerModifyFragment.OnModifyFinishedListener() {
            @Override
            public void onModifyFinished(MaterialDialog dialog) {
                dialog.dismiss();
                reloadContactData();
            }
        });
        // Shown as a dialog through the platform FragmentManager and not added to the back stack
        // here.
        fragment.show(getFragmentManager(), "");


    }

    private void addAddPassengerFragment() {
        UserAddPassengerFragment addPassengerFragment = new UserAddPassengerFragment();
        // orderType 777 sets form type 0 and 888 sets type 1; other values leave the form's own
        // default.
        if (orderType == 777) {
            addPassengerFragment.setType(0);
        } else if (orderType == 888) {
            addPassengerFragment.setType(1);
        }

        addPassengerFragment.setOnEditFinishedListener(new UserAddPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished() {
                removeAddFragment();
                reloadContactData();
            }
        });

        // The tag must match the one removeAddFragment looks up, and the back stack entry is what
        // removeAddFragment pops. commitAllowingStateLoss lets the commit run even after state has
        // been saved.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.layout_container, addPassengerFragment, "UserAddPassengerFragment").addToBackStack("").commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
        floatButton.setVisibility(View.GONE);
        // The flag must be set before invalidateOptionsMenu so that the rebuilt menu hides done
        // and search.
        isAddPassengerFragmentShown = true;
        invalidateOptionsMenu();
    }

    public void removeAddFragment() {
        // Does nothing when no form with that tag is attached, so a second call changes nothing.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (fragment != null) {
            // The removal runs with the slide-out animation, then popBackStack drops the entry
            // pushed when the form was added.
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(R.string.select_passenger_title);
            floatButton.setVisibility(View.VISIBLE);
            isAddPassengerFragmentShown = false;
            invalidateOptionsMenu();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_floating_action:
                // The button's window position is read on each tap and stored in downX and downY
                // before addNewPerson runs.
                int[] location = new int[2];
                floatButton.getLocationInWindow(location);
                downX = location[0];
                downY = location[1];
                addNewPerson();
                break;
        }
    }


    public void setOnAddNewPersonListener(OnAddNewPersonListener onAddNewPersonListener) {
        mOnAddNewPersonListener = onAddNewPersonListener;
    }

    public interface OnAddNewPersonListener {
        public void onAddNewPerson(int x, int y);
    }

    /**
     * Two-page adapter for the platform fragment pager: page 0 shows employees with no button and
     * no policy, and page 1 shows contacts using the activity's type. It keeps its own references
     * to both fragments for the reload calls.
     */
    private class SelectPassengerPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are read by position, so the array needs at least getCount() entries, which is 2.
         */
        String[] mPagerTitleArray = getResources().getStringArray(R.array.selectpassenger_title_array);
        ContactListFragment contactListFragment;
        EmployeeListFragment employeeListFragment;

        public SelectPassengerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitleArray[position];
        }

        @Override
        public Fragment getItem(int pos) {

            // getItem runs only when the FragmentManager has no fragment for the position, so
            // these fields are set here only on first creation.
            if (pos == 0) {
                employeeListFragment = new EmployeeListFragment();
                employeeListFragment.setHasButton(false);
                employeeListFragment.setShowPolicy(false);
                return employeeListFragment;
            } else {

                contactListFragment = new ContactListFragment();
                contactListFragment.setSelectType(type);
                return contactListFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored fragment skips getItem, so the fields are reassigned here to point at the
            // instance actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                employeeListFragment = (EmployeeListFragment) fragment;
            } else {
                contactListFragment = (ContactListFragment) fragment;
            }
            return fragment;
        }

        /**
         * contactListFragment is assigned in getItem or instantiateItem, so this needs the contact
         * page to have been created or restored first.
         */
        public void reLoadContactDate() {
            contactListFragment.reLoadData(true);
        }

        /**
         * Contacts reload with false, unlike the true used by reLoadContactDate, and the employee
         * page reloads too, so both pages must exist.
         */
        public void reLoadAllDate() {
            contactListFragment.reLoadData(false);
            employeeListFragment.reLoadData();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the add form, then search mode, then the screen
        // itself.
        if (isAddPassengerFragmentShown) {
            removeAddFragment();
        } else if (isSearchListShown) {
            // Search mode ends by hiding the custom toolbar view and the list, emptying the
            // results, and restoring done, search and the floating button.
            searchLayout.setVisibility(View.GONE);
            passengerSearchRecyclerView.setVisibility(View.GONE);


            passengerlist.clear();
            passengerSearchResultAdapter.clearData();
            searchItem.setVisible(true);
            doneItem.setVisible(true);
            isSearchListShown = false;

            floatButton.setVisibility(View.VISIBLE);
        } else {
            Log.e("isSearchListShown", isSearchListShown + "");
            super.onBackPressed();
        }
    }

    public void setPassenger() {
        // A new adapter is created each time search opens, replacing any earlier results.
        passengerSearchResultAdapter = new FlightPassengerSearchResultAdapter(this, 3);
        passengerSearchRecyclerView.setAdapter(passengerSearchResultAdapter);
        passengerSearchResultAdapter.setOnEditDoneListener(new FlightPassengerSearchResultAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PersonModel user) {

                // contains uses PersonModel equality, so a person already in the guest list is not
                // added twice. Picking a person also closes the search list and restores the
                // toolbar items.
                if (!GuestKeeper.getInstance().guests.contains(user)) {
                    GuestKeeper.getInstance().guests.add(user);
                }

                passengerSearchRecyclerView.setVisibility(View.GONE);
                passengerSearchResultAdapter.clearData();
                searchItem.setVisible(true);
                doneItem.setVisible(true);
                searchLayout.setVisibility(View.GONE);
                floatButton.setVisibility(View.VISIBLE);
            }
        });

    }


    private void filterSearchList(String key) {
        // Both the shared list and the adapter are emptied before the new request, so results for
        // an earlier key are not mixed in.
        passengerlist.clear();
        passengerSearchResultAdapter.clearData();
        getAllEmployee(key);
    }


    private void getAllEmployee(final String key) {
        // Set before the request so that onQueryTextChange ignores new text until getAllContact's
        // callbacks clear it.
        isLoading = true;
        MobclickAgent.onEvent(this, "search_passenger_keyword", "keyword=" + key + " channel=" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL);
        GetCorpStuffRequest request = new GetCorpStuffRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        // Only the first page of up to 50 staff matches is fetched.
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyWord = key;
        UserBusinessHelper.getCorpStaff(request).subscribe(new Action1<GetCorpStuffResponse>() {
            @Override
            public void call(GetCorpStuffResponse response) {
                if (response.stuffs != null) {
                    passengerlist.addAll(response.stuffs);
                }
                // The passenger search starts only after staff results arrive, so staff come
                // before passengers in the merged list. If the staff request fails, no passenger
                // search runs.
                getAllContact(key);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Every error clears isLoading. Only RequestErrorThrowable shows the error view.
                isLoading = false;
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    private void getAllContact(String key) {
        SearchPassengersRequest request = new SearchPassengersRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        // This search is also limited to the first page of up to 50 results, so one search shows
        // at most 100 people.
        request.pageSize = 50;
        request.pageNumber = 1;
        request.keyWord = key;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse personResponse) {
                isLoading = false;
                if (personResponse.results != null) {
                    passengerlist.addAll(personResponse.results);
                }
                // The whole merged list is added to the adapter once, after both requests are
                // done.
                passengerSearchResultAdapter.addAll(passengerlist);
                passengerSearchResultAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure only the flag is cleared, and the staff results already in
                // passengerlist are not passed to the adapter.
                isLoading = false;
            }
        });
    }
}
