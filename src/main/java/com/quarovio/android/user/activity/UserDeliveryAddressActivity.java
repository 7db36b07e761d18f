/*
 * Lists the user's delivery addresses grouped by the receiver's first letter, with a letter index
 * bar for jumping to a group and a slide-in form for adding or editing an address. getData asks
 * UserAddressViewModel for the addresses. A non-empty result runs DataTask, which calls
 * processData to group and sort the entries and then initData to bind the adapter and the index
 * letters. addEditFragment shows a UserInfoAddAddressFragment and hides the list, the index bar
 * and the floating button. removePassengerFragment reverses this, and onBackPressed and the form's
 * finish callback both call it. hasEditFragmentAdded and isAdd are the state these paths share.
 */
package com.quarovio.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.adapter.UserDeliveryAddressAdapter;
import com.quarovio.android.user.fragment.UserInfoAddAddressFragment;
import com.quarovio.android.user.viewModel.UserAddressViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.ListIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import rx.functions.Action1;

public class UserDeliveryAddressActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Title modes passed to updateTitle. FLAG_NONE restores the list title.
     */
    private static final int FLAG_NONE = 2;
    private static final int EDIT_FLAG = 0;
    private static final int ADD_FLAG = 1;
    RecyclerView mListView;
    ListIndexView indexlistView;
    UserAddressViewModel addressViewModel;
    Context context;
    ArrayList<CommonDeliveryAddressModel> deliveryList;
    FloatingActionButton floatButton;
    /**
     * The floating button's own position, recorded by onTouch and passed to the form as its start
     * position.
     */
    int downX;
    int downY;

    UserDeliveryAddressAdapter userAddressAdapter;
    /**
     * True while the form is shown. It decides whether Back closes the form or finishes the
     * activity.
     */
    private boolean hasEditFragmentAdded = false;

    ArrayList<String> sections = new ArrayList<>();
    ArrayList<CommonDeliveryAddressModel> data = new ArrayList<>();
    /**
     * Start index in data of each letter group. Its order matches sections, so index i on the
     * letter bar maps to group i.
     */
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    boolean isAdd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_address_layout);
        setUpToolbar();

        getSupportActionBar().setTitle(R.string.user_address);
        context = this;
        floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatButton.setRippleColor(getResources().getColor(R.color.gray));
        floatButton.setOnClickListener(this);
        addressViewModel = new UserAddressViewModel();
        mListView = (RecyclerView) findViewById(R.id.list_address);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        // The class name is used as the loading fragment's tag and as the bus event that triggers
        // a reload.
        addLoadingFragment(R.id.address_progress_layout, UserDeliveryAddressActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        indexlistView = (ListIndexView) findViewById(R.id.index_view);
        indexlistView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is a position in the letters given by setIndexLetters. It selects the
                // matching group start, which relies on sections and sectionPositions having the
                // same order.
                mListView.scrollToPosition(sectionPositions.get(index));
            }
        });
        floatButton.setOnTouchListener(this);
    }

    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(UserDeliveryAddressActivity.class.getName())) {
            getData();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_floating_action:
                isAdd = true;
                addEditFragment(null);
                updateTitle(ADD_FLAG);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed;
        // The toolbar Up button goes through onBackPressed, so it closes an open form before it
        // leaves the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            isConsumed = true;
        } else {
            isConsumed = super.onOptionsItemSelected(item);
        }
        return isConsumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED. In that case the loading view is shown
        // and the addresses are fetched again.
        if (resultCode == 0) {
            showLoadingFragment();
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void getData() {
        final LoadingFragment mLoadingFragment = findLoadingFragment();

        addressViewModel.getData().subscribe(new Action1<ArrayList<CommonDeliveryAddressModel>>() {
            @Override
            public void call(ArrayList<CommonDeliveryAddressModel> commonDeliveryAddressModels) {
                deliveryList = commonDeliveryAddressModels;
                // A null list is treated the same as an empty one: the empty view is shown and the
                // list is hidden.
                if (deliveryList == null || deliveryList.size() == 0) {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_address_empty), false);
                    mListView.setVisibility(View.GONE);
                } else {
                    DataTask task = new DataTask();
                    task.execute();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = errorThrowable.getMessage();
                    // Blank server messages fall back to the user_get_fail string. Errors that are
                    // not RequestErrorThrowable leave the loading view as it is.
                    if (StringUtils.isEmpty(errorMsg))
                        errorMsg = getString(R.string.user_get_fail);
                    if (mLoadingFragment != null)
                        mLoadingFragment.showErrorView(errorThrowable.getErrorCode(), errorMsg, false);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View arg1, MotionEvent motionEvent) {
        // Stores the button view's x/y, not the touch point. Returning false lets the click
        // listener still receive the tap.
        int downX = (int) arg1.getX();
        int downY = (int) arg1.getY();

        this.downX = downX;
        this.downY = downY;
        return false;
    }

    /**
     * data and sections are cleared in place, and sorting is stable. For example, receivers Carl,
     * Anna and Cleo become Anna, Carl, Cleo, with sections [A, C] and sectionPositions [0, 1].
     * substring(0, 1) requires a non-empty first-letter result for every receiver.
     */
    private void processData() {
        sections.clear();
        data.clear();
        sectionPositions.clear();
        for (Iterator<CommonDeliveryAddressModel> it = deliveryList.iterator(); it.hasNext(); ) {
            CommonDeliveryAddressModel person = it.next();
            String name = person.receiver;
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
            CommonDeliveryAddressModel person = data.get(i);
            if (person.isTitle) {
                sectionPositions.add(i);
            }
        }
    }

    public void initData() {
        // context is this activity, passed both as a Context and as the activity itself.
        userAddressAdapter = new UserDeliveryAddressAdapter(context, (UserDeliveryAddressActivity) context, data);
        userAddressAdapter.setOnEditDoneListener(new UserDeliveryAddressAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(CommonDeliveryAddressModel model) {
                // Editing clears isAdd, so that closing the form later slides it out instead of
                // calling the fragment's remove().
                isAdd = false;
                addEditFragment(model);
                updateTitle(EDIT_FLAG);
            }
        });
        mListView.setAdapter(userAddressAdapter);
        // sections was sorted by processData, so the letters appear alphabetically and match
        // sectionPositions.
        indexlistView.setIndexLetters(sections);
        removeLoadingFragment();
    }

    public void showLoadingFragment() {
        addLoadingFragment(R.id.address_progress_layout, UserDeliveryAddressActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
    }


    private void addEditFragment(CommonDeliveryAddressModel addressModel) {
        UserInfoAddAddressFragment fragment = new UserInfoAddAddressFragment();
        // The reveal centre is the button's horizontal middle and its top edge minus half its
        // height. The start position comes from the last onTouch.
        fragment.setRevealCenter((int) ViewCompat.getX(floatButton) + floatButton.getWidth() / 2, (int) ViewCompat.getY(floatButton) - floatButton.getHeight() / 2);
        fragment.setStartPosition(downX, downY);
        fragment.setData(addressModel);
        mListView.setVisibility(View.GONE);
        floatButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                floatButton.setVisibility(View.GONE);
            }
        }, 200);

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.layout_container, fragment, "UserInfoAddAddressFragment").commitAllowingStateLoss();
        fragment.setOnEditFinishedListener(new UserInfoAddAddressFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isAdd) {
                UserDeliveryAddressActivity.this.isAdd = isAdd;
                removePassengerFragment();
                if (!isAdd) {
                    getData();
                } else {
                    showLoadingFragment();
                    getData();
                }
                mListView.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.VISIBLE);
            }
        });
        // The button is hidden at once here and again by the 200 ms runnable.
        // invalidateOptionsMenu lets the menu be rebuilt for the form state.
        floatButton.setVisibility(View.GONE);
        invalidateOptionsMenu();
        hasEditFragmentAdded = true;
        indexlistView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (hasEditFragmentAdded) {
            removePassengerFragment();
        } else {
            // finish() runs before the default Back handling, and only when no form is open.
            finish();
            super.onBackPressed();
        }
    }

    protected void updateTitle(int flag) {

        switch (flag) {
            // Editing also hides the floating button. Adding keeps its current visibility, which
            // addEditFragment has already set.
            case EDIT_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_editAddress));
                floatButton.setVisibility(View.GONE);
                break;

            case ADD_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_addAddress));
                break;

            case FLAG_NONE:
                getSupportActionBar().setTitle(R.string.user_address);
                floatButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing if no form fragment is found. Otherwise it restores the list, the index bar,
     * the title and the button, clears hasEditFragmentAdded and hides the soft keyboard. Edit mode
     * slides the form out; add mode calls the fragment's own remove().
     */
    private void removePassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        if (fragment != null) {
            if (!isAdd) {
                getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
            } else {
                UserInfoAddAddressFragment editFragment = (UserInfoAddAddressFragment) fragment;

                editFragment.remove();
                floatButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        floatButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            mListView.setVisibility(View.VISIBLE);
            indexlistView.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            hasEditFragmentAdded = false;
            floatButton.setVisibility(View.VISIBLE);

            floatButton.setVisibility(View.VISIBLE);
            hideInput(getActionView());
        }
    }

    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of the view returned by getActionView.
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Both processData and initData run in onPostExecute, on the UI thread, after an empty
     * background step.
     */
    class DataTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            processData();
            initData();
        }
    }

    class firstLetterComparator implements Comparator<CommonDeliveryAddressModel> {

        @Override
        public int compare(CommonDeliveryAddressModel person1, CommonDeliveryAddressModel person2) {
            // Orders by nameFirstLetter alone, with String.compareTo, which compares by character
            // code.
            return person1.nameFirstLetter.compareTo(person2.nameFirstLetter);
        }
    }
}
