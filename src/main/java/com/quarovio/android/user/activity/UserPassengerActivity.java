/*
 * Shows the passengers of the cached user's corporation in a paged RecyclerView and opens a
 * ModifyPassengerFragment to add or edit one. Loading starts when a bus String event equal to this
 * class's name arrives: getPassenger asks for page pageIndex with 20 rows, and getNextPassenger
 * appends later pages as the list is scrolled to its end. When the first response holds the whole
 * list, DataTask groups and sorts the rows by first letter off the main thread before initData
 * builds the adapter; otherwise the raw rows are shown directly. Boolean flags record which
 * overlay is open so Back closes it instead of leaving the screen.
 */
package com.quarovio.android.user.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SearchPassengersPersonResponse;
import com.quarovio.android.business.account.SearchPassengersRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ModifyPassengerFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.adapter.UserPassengerAdapter;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class UserPassengerActivity extends BaseActivity implements View.OnTouchListener{

    /**
     * Values for updateTitle: EDIT_FLAG sets the edit title, ADD_FLAG the add title, FLAG_NONE
     * restores the list title and shows the button; FLAG_NONE is also passed as the mode to
     * ModifyPassengerFragment.setData.
     */
    private static final int FLAG_NONE = 2;
    private static final int ADD_FLAG = 1;
    private static final int EDIT_FLAG = 0;



    @Bind(R.id.user_passenger_list)
    RecyclerView mListView;
    @Bind(R.id.button_floating_action)
    FloatingActionButton mFloatingBtn;
    //点击时候的位置
    int downX;
    int downY;
    /**
     * One request is reused across pages: getPassenger creates it, getNextPassenger raises its
     * pageNumber (and lowers it again on failure), reLoadData resets it to 1, so getPassenger must
     * have run before either of those.
     */
    SearchPassengersRequest request;
    /**
     * Page asked for by getPassenger; reLoadData sets it back to 1 together with the request.
     */
    int pageIndex = 1;
    /**
     * Rows of the latest first-page response; initData shows them directly or processData sorts
     * them into data.
     */
    ArrayList<PersonModel> responseData;
    IDCardModel cardModel;
    OnCardListener onCardListener;
    UserPassengerAdapter passengerAdapter;
    MyLayoutManager myLayoutManager;
    Context context;
    // 判断编辑界面是否显示
    private boolean hasEditFragmentAdded = false;
    private boolean hasUserAddCardFragment = false;
    private boolean isAddfragmentShown = false;
    //判断是编辑还是添加乘机人
    boolean isAdd;
    //标志位，标志已经到最后，停止刷新
    boolean hasMoreItems = true;
    /**
     * Starts true so the scroll listener cannot ask for a next page before the first one is shown;
     * cleared by initData, initNextData and a failed next-page fetch.
     */
    boolean isLoading = true;
    /**
     * Filled by processData: sections holds the distinct upper-case first letters, data the rows
     * sorted by letter, sectionPositions the index in data of each row marked as a section title.
     */
    ArrayList<String> sections = new ArrayList<>();
    ArrayList<PersonModel> data = new ArrayList<>();
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    UserInfoResponse userInfo;

    @OnClick(R.id.button_floating_action)
    public  void addPassenger() {
        mFloatingBtn.setVisibility(View.GONE);
        addAddPassengerFragment();
        updateTitle(ADD_FLAG);
    }
    /**
     * Stores the touched view's own x and y (not the finger's) in downX and downY, which the
     * form-opening methods pass as the form's start position; returning false leaves the event
     * unconsumed so the click still fires.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) v.getX();
        int y = (int) v.getY();
        downX = x;
        downY = y;
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so an open form is closed before the
        // activity is left.
        if (itemId == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_passanger_layout);
        //获取ButterKnife
        ButterKnife.bind(this);
        //给toolbar设置Title
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_passenger);
        //FloatingButton点击的某原色
        mFloatingBtn.setRippleColor(getResources().getColor(R.color.gray));
        //通过CacheManager获取UserInfo
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        context = this;
        //RecyclerView的LayoutManager
        myLayoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);
        //上拉加载更多数据
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 21 items the last index is 20; once item 20 is visible during a
                // downward scroll, 20 >= 21 - 1 holds and the next page is requested.
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();
                // All four must hold: no request in flight, more pages expected, last row visible,
                // and a downward scroll (dy > 0). Setting isLoading first blocks the scroll events
                // that follow from starting a second request.
                if (!isLoading && hasMoreItems && lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    isLoading = true;
                    getNextPassenger();
                }
            }
        });
        // The loading overlay gets this class's name; the list is only filled once onStringEvent
        // receives that same name.
        addLoadingFragment(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        // Registered here so downX and downY are set before the button's click opens the add form.
        mFloatingBtn.setOnTouchListener(this);

    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Every other string on the bus is ignored; a match starts a fresh load of page pageIndex.
        if (event.equals(UserPassengerActivity.class.getName()))
        getPassenger();

    }

    private void initData() {
        // A new adapter is built on each call, so rows from an earlier load are replaced, not
        // appended. With more pages expected the unsorted responseData is used; when the whole
        // list arrived, the letter-sorted data from processData is used.
        passengerAdapter = new UserPassengerAdapter((UserPassengerActivity) context);
        //是否加载完全
        if (hasMoreItems) {
            passengerAdapter.addAll(responseData);
            passengerAdapter.setHasMoreItems(true);
        } else {
            passengerAdapter.addAll(data);
            passengerAdapter.setHasMoreItems(false);
        }

        //监听编辑是否完成
        passengerAdapter.setOnEditDoneListener(new UserPassengerAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PersonModel personModel) {
                addEditFragment(personModel);
                updateTitle(EDIT_FLAG);
            }
        });
        mListView.setAdapter(passengerAdapter);
        passengerAdapter.notifyDataSetChanged();

        // Hides the overlay and, by clearing isLoading, lets the scroll listener ask for page 2
        // from now on.
        removeLoadingFragment();
        isLoading = false;
    }

    //编辑界面
    private void addEditFragment(PersonModel personModel) {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        // Reveal centre is the button's horizontal middle and half a button height above its top
        // edge; e.g. a 56 px button at x 900, y 1600 gives (928, 1572).
        fragment.setRevealCenter((int) ViewCompat.getX(mFloatingBtn)  + mFloatingBtn.getWidth() / 2, (int)ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        //当前状态，编辑
        fragment.setData(personModel, FLAG_NONE);
        mListView.setVisibility(View.GONE);
        // The button is hidden 200 ms later rather than at once, so it stays visible as the form
        // starts to appear.
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);
        // With isAdd false, closing this form by Back skips the fragment's own remove() in
        // removePassengerFragment.
        isAdd = false;
        fragment.setStartPosition(downX, downY);
        //查看编辑页面是否关闭了
        fragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isRefresh) {
                // The form's isRefresh becomes isAdd before removal, so it decides whether
                // remove() runs; the list is then reloaded from page pageIndex behind a fresh
                // loading overlay.
                isAdd = isRefresh;
                removePassengerFragment();
                showLoadingFragment();
                getPassenger();
                mListView.setVisibility(View.VISIBLE);
                mFloatingBtn.setVisibility(View.VISIBLE);
            }
        });
        // The tag is how removePassengerFragment and removeAddFragment find the form again; the
        // back-stack entry added here is the one they pop. commitAllowingStateLoss commits without
        // throwing even after the activity's state was saved.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.layout_container1, fragment, "ModifyPassengerFragment").addToBackStack("")
                .commitAllowingStateLoss();
        invalidateOptionsMenu();
        // Routes the next Back press to removePassengerFragment.
        hasEditFragmentAdded = true;
    }

    public void addUserCardFragment(IDCardModel cardModel, ArrayList<IDCardModel> cardList, int flag) {

    }

    /**
     * Same as addEditFragment but with no passenger, isAdd true and a finish callback that leaves
     * re-showing the list and button to removePassengerFragment. It sets hasEditFragmentAdded, not
     * isAddfragmentShown, so Back closes it through removePassengerFragment.
     */
    private void addAddPassengerFragment() {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        fragment.setRevealCenter((int) ViewCompat.getX(mFloatingBtn)  + mFloatingBtn.getWidth() / 2, (int)ViewCompat.getY(mFloatingBtn) - mFloatingBtn.getHeight() / 2);
        fragment.setData(null, FLAG_NONE);
        mListView.setVisibility(View.GONE);
        mFloatingBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFloatingBtn.setVisibility(View.GONE);
            }
        }, 200);
        isAdd = true;
        fragment.setStartPosition(downX, downY);
        fragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isRefresh) {
                isAdd = isRefresh;
                removePassengerFragment();
                showLoadingFragment();
                getPassenger();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.layout_container1, fragment, "ModifyPassengerFragment").addToBackStack("")
                .commitAllowingStateLoss();
        invalidateOptionsMenu();
        hasEditFragmentAdded = true;
    }

    @Override
    public void onBackPressed() {
        if (hasUserAddCardFragment) {
            removeUserCardFragment();

        } else if (hasEditFragmentAdded) {
            removePassengerFragment();
        } else if (isAddfragmentShown){
            removeAddFragment();
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Callback for a card result with a refresh flag; setCardListener stores it in onCardListener.
     */
    public interface OnCardListener {
        void onCard(IDCardModel cardModel, boolean isRefresh);
    }



    /**
     * Asks for the page after request.pageNumber and appends it. A null results list only drops
     * the adapter's last item and leaves isLoading true, so scrolling requests no further pages.
     */
    private void getNextPassenger() {
        request.pageNumber++;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse personResponse) {
                if (personResponse.results == null) {
                    passengerAdapter.notifyItemRemoved(passengerAdapter.getItemCount() - 1);
                    passengerAdapter.removePositon(passengerAdapter.getItemCount() - 1);
                    passengerAdapter.notifyDataSetChanged();
                } else {
                    // Last page when the server's totalPages equals the page just fetched and it
                    // holds at most 20 rows; e.g. page 3 of 3 with 7 rows sets hasMoreItems false
                    // and the scroll listener stops asking.
                    if (personResponse.results.size() <= 20 && personResponse.totalPages == request.pageNumber) {
                        hasMoreItems = false;
                        passengerAdapter.setHasMoreItems(false);
                    } else {
                        hasMoreItems = true;
                        passengerAdapter.setHasMoreItems(true);
                    }
                    initNextData(personResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error rolls back the page and re-enables loading, so the failed page is
                // asked for again on the next scroll.
                request.pageNumber--;
                passengerAdapter.setHasMoreItems(true);
                isLoading = false;
            }
        });
    }

    //加载更多，直接添加更多的数据，不要重新设置Adapter
    public void initNextData(SearchPassengersPersonResponse response) {
        // The last index is read before removal for both calls, so the notification and the
        // removal refer to the same item; the new rows are then appended unsorted and the scroll
        // listener unlocked.
        passengerAdapter.notifyItemRemoved(passengerAdapter.getItemCount() - 1);
        passengerAdapter.removePositon(passengerAdapter.getItemCount() - 1);
        passengerAdapter.addAll(response.results);
        passengerAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    public void reLoadData() {
        // Clears the shown rows and loads from page 1 again behind the loading overlay, reusing
        // the request built by getPassenger. Results are handled as in getPassenger, except an
        // empty result also hides the list.
        showLoadingFragment();
        final LoadingFragment mLoadingFragment = findLoadingFragment();
        //如果有数据先清空
        if (passengerAdapter.getData() != null) {
            passengerAdapter.getData().clear();
        }
        passengerAdapter.notifyDataSetChanged();
        // Resets both the request and the page a later getPassenger will use.
        request.pageNumber = pageIndex = 1;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse response) {
                if (response.results == null) {
                    mListView.setVisibility(View.GONE);
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                } else if (request.pageNumber == 1 && response.results.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                } else {
                    // False only for a last page with at most 20 rows; e.g. totalPages 1 with 12
                    // rows gives false, so DataTask sorts the full list, while totalPages 4 keeps
                    // it true and page 1 is shown unsorted through initData.
                    hasMoreItems = !(response.results.size() <= 20 && response.totalPages == request.pageNumber);

                    responseData = response.results;
                    if (hasMoreItems) {
                        initData();
                    } else {
                        DataTask task = new DataTask();
                        task.execute();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable shows the error view with its code and message; any
                // other failure leaves the loading overlay as it is.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    mLoadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                }
            }
        });
    }

    private void getPassenger() {
        // Looked up before the request is sent, so both callbacks update the overlay that was
        // present when loading began.
        final LoadingFragment mLoadingFragment = findLoadingFragment();
        // A new request each time: 20 rows per page for the cached user's corpId at page
        // pageIndex. Null results, or an empty page 1, show the empty view in the loading overlay.
        request = new SearchPassengersRequest();
        request.corpId = userInfo.corpID;
        request.pageSize = 20;
        request.pageNumber = pageIndex;
        UserBusinessHelper.searchPassengerByPage(request).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse response) {
                if (response.results == null) {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                } else if (request.pageNumber == 1 && response.results.size() == 0) {
                    mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                } else {
                    hasMoreItems = !(response.results.size() <= 20 && response.totalPages == request.pageNumber);

                    responseData = response.results;
                    if (hasMoreItems) {
                        initData();
                    } else {
                        DataTask task = new DataTask();
                        task.execute();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    mLoadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                }
            }
        });
    }

    //显示Loading
    public void showLoadingFragment() {
        addLoadingFragment(R.id.passenger_progress_fragment, UserPassengerActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
    }

    //更新Title
    protected void updateTitle(int flag) {

        // Any other flag value changes nothing. ADD_FLAG leaves the button alone because
        // addPassenger has already hidden it.
        switch (flag) {
            case EDIT_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
                mFloatingBtn.setVisibility(View.GONE);
                break;
            case ADD_FLAG:
                getSupportActionBar().setTitle(getString(R.string.user_addPassenger));
                break;
            case FLAG_NONE:
                getSupportActionBar().setTitle(R.string.user_passenger);
                mFloatingBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    //移除编辑界面
    private void removePassengerFragment() {
        // If no fragment has the tag, nothing changes, not even hasEditFragmentAdded. Only when
        // isAdd is set is the form's own remove() called and the button re-shown after 200 ms;
        // otherwise the form is still removed with a slide-out, the back stack popped, the title
        // reset and the keyboard hidden.
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (fragment != null) {
            if (isAdd) {
                ModifyPassengerFragment editFragment = (ModifyPassengerFragment) fragment;
                editFragment.remove();
                mFloatingBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFloatingBtn.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            hasEditFragmentAdded = false;
            // Shown at once as well, so the delayed post above only repeats it.
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(getActionView());
        }

    }

    //隐藏键盘
    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS: the keyboard is hidden unless the user
        // opened it explicitly.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
    }




    public void removeAddFragment() {
        // Works like removePassengerFragment but always calls the form's remove() and clears
        // isAddfragmentShown instead of hasEditFragmentAdded.
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (fragment != null) {
            ModifyPassengerFragment editFragment = (ModifyPassengerFragment) fragment;
            editFragment.remove();
            mFloatingBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFloatingBtn.setVisibility(View.VISIBLE);
                }
            }, 200);
            mListView.setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            invalidateOptionsMenu();
            updateTitle(FLAG_NONE);
            isAddfragmentShown = false;
            mFloatingBtn.setVisibility(View.VISIBLE);
            hideInput(getActionView());
        }

    }

    private void removeUserCardFragment() {
        // The edit-passenger title is restored and the flag cleared even when no fragment with
        // this tag is found.
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddCardFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment)
                    .commitAllowingStateLoss();

        }
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        hasUserAddCardFragment = false;
    }

    //分类排序
    private void processData() {
        // Runs on DataTask's background thread. Each person's letter comes from userName, or from
        // fullENName when userName is null or empty; the first person seen with each letter is
        // marked isTitle.
        sections.clear();
        data.clear();
        for (PersonModel person : responseData) {
            String name;
            if (person.userName == null || person.userName.equals("")) {
                name = person.fullENName;
            } else {
                name = person.userName;
            }
            // Only the first character of the helper's result is kept, upper-cased; e.g. a
            // returned "wang" gives "W".
            String firstLetter = StringUtils.getNameFirstLetter(name).substring(0, 1).toUpperCase();
            //否则，检查section列表
            if (sections.size() != 0) {
                // Linear search of the letters seen so far; a repeated letter leaves isTitle
                // untouched.
                boolean hasAdded = false;
                for (String string : sections) {
                    if (string.equals(firstLetter)) {
                        hasAdded = true;
                        break;
                    }
                }
                if (!hasAdded) {
                    sections.add(firstLetter);
                    person.isTitle = true;
                }
            } else {
                sections.add(firstLetter);
                person.isTitle = true;
            }
            person.nameFirstLetter = firstLetter;
            data.add(person);
        }
        // Collections.sort is stable, so rows sharing a letter keep their server order and the
        // title row, being the first seen, stays at the head of its group.
        Collections.sort(data, new firstLetterComparator());
        Collections.sort(sections);
        // Records the index of each title row after sorting; e.g. input letters B, A, B (first two
        // marked as titles) sort to A, B, B with titles at 0 and 1.
        for (int i = 0; i < data.size(); i++) {
            PersonModel person = data.get(i);
            if (person.isTitle) {
                sectionPositions.add(i);
            }
        }
    }

    /**
     * The grouping runs off the main thread; onPostExecute runs on the main thread, where initData
     * builds the adapter from data.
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

     /**
      * Orders rows by nameFirstLetter, which processData sets on every row, using
      * String.compareTo, so letters sort by character code, A before Z.
      */
     class firstLetterComparator implements Comparator<PersonModel> {

        @Override
        public int compare(PersonModel lhs, PersonModel rhs) {
            return lhs.nameFirstLetter.compareTo(rhs.nameFirstLetter);
        }
    }

    /**
     * Replaces any listener stored earlier.
     */
    public void setCardListener(OnCardListener onCardListener){
        this.onCardListener = onCardListener;
    }
}
