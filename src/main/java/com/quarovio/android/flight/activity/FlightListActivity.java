/*
 * Shows flight search results with a horizontally scrolling strip of dates above them and a bottom
 * bar of sort and filter buttons. The injected FlightListViewModel holds the search conditions,
 * dates and filter state. The activity hosts a FlightListFragment under the tag
 * "FlightListFragment" and forwards sort, filter, clear and refresh requests to it through the
 * ...ByListFragment helpers. Bus events deliver a picked flight, which opens a detail panel and
 * stores prices in FlightDataKeeper, or string signals that rebuild the date strip or slide the
 * bottom bar. Filter, period, detail and date picker panels are fragments added and removed by
 * tag.
 */
package com.quarovio.android.flight.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.Injector.Flight.DaggerFlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityModule;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.common.model.DateHorizontalModel;
import com.quarovio.android.enumtype.FlightSortEnum;
import com.quarovio.android.flight.adapter.SortTypeAdapter;
import com.quarovio.android.flight.fragment.DetailInfoFragment;
import com.quarovio.android.flight.fragment.FlightDepPeriodFragment;
import com.quarovio.android.flight.fragment.FlightFilterFragment;
import com.quarovio.android.flight.fragment.FlightListFragment;
import com.quarovio.android.flight.model.FlightModel;
import com.quarovio.android.flight.viewModel.FlightListViewModel;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.storage.FlightDataKeeper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.widget.AnimatorEndListener;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * isBackTrip is set only in init(), which onCreate calls before copying the flag into the view
 * model, so overriding init is how a subclass marks the list as a return leg.
 */
public class FlightListActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "FlightListActivity";
    @Inject
    FlightListViewModel mViewModel;

    /**
     * True while a DetailInfoFragment is on screen; onBackPressed checks it first so back closes
     * that panel before anything else.
     */
    boolean isDetailViewShow = false;

    @Bind(R.id.policy_text)
    TextView mTvPolicy;

    @Bind(R.id.date_space)
    View mDateSpace;

    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;

    private boolean isFilterFragmentShown = false;    //filterFragment是否显示

    /**
     * Changes only when a show or hide animation ends, and guards both methods against starting a
     * redundant animation.
     */
    private boolean isBottomBarVisible = true;

    //底部导航条
    private View bottomBar;

    /**
     * Dismissed by the back key while showing, and reset to null whenever a new date is chosen.
     */
    private ListPopupWindow sortPopWindow;

    private SortTypeAdapter sortTypeAdapter;
    TextView sortTimeAsce; //起飞时间排序

    TextView sortPriceAsce;

    TextView filterTimeInterval;

    TextView filterAirline;

    protected boolean isBackTrip;
    /**
     * Bounds of the departure period filter, passed to the period panel and to both list filters;
     * the pair 0 and 24 is the unfiltered default that resetView restores.
     */
    int leftIndex = 0;
    int rightIndex = 24;
    /**
     * Tap counters whose parity picks the sort direction. timeCount starts at 1, so the first time
     * tap makes it 2 (even) and sorts by sortByTimeDsce. A price tap resets it to 0, so the next
     * time tap gives 1 (odd) and sorts by sortByTime. priceCount starts at 0, so the first price
     * tap gives 1 and sorts by sortByPriceAsce.
     */
    private int timeCount = 1;
    private int priceCount = 0;
    private LinearLayout dateLayout;

    /**
     * The last chosen order, reapplied when a filter or period change rebuilds the list, so
     * filtering never loses the user's sort.
     */
    private FlightSortEnum currentSortType = FlightSortEnum.sortByTime; //默认是根据时间的从早到晚排序


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_time_asce:
                initView(1);

                // Clearing the other counter means a later price tap starts again from 1 and sorts
                // ascending.
                priceCount = 0;
                //点击时间排序
                timeCount += 1;

                int timeRemainder = timeCount % 2;

                //设置是否搜索最低价
                mViewModel.isSearchLowestPrice = true;

                if (timeRemainder == 0) { //显示 从晚到早
                    sortTimeAsce.setText("从晚到早");

                    // 排序封装
                    sortAdapterByListFragment(FlightSortEnum.sortByTimeDsce);
                    currentSortType = FlightSortEnum.sortByTimeDsce;
                } else {
                    sortTimeAsce.setText("从早到晚");

                    // 排序封装
                    sortAdapterByListFragment(FlightSortEnum.sortByTime);
                    currentSortType = FlightSortEnum.sortByTime;

                }
                break;
            case R.id.sort_price_asce:
                initView(2);

                timeCount = 0;
                //点击价格排序
                priceCount += 1;
                //设置是否搜索最低价
                mViewModel.isSearchLowestPrice = false;
                // Unlike the time sort, the price sort turns lowest-price search off and clears
                // the fragment's data before sorting.
                clearDataByListFragment();


                int priceRemainder = priceCount % 2;
                if (priceRemainder == 0) { //显示 从高到低
                    sortPriceAsce.setText("从高到低");
                    // 排序封装
                    sortAdapterByListFragment(FlightSortEnum.sortByPriceDsce);
                    currentSortType = FlightSortEnum.sortByPriceDsce;
                } else {
                    sortPriceAsce.setText("从低到高");

                    // 排序封装
                    sortAdapterByListFragment(FlightSortEnum.sortByPriceAsce);
                    currentSortType = FlightSortEnum.sortByPriceAsce;
                }
                break;

            case R.id.filter_time_interval: //筛选 时间段
                showPeriodFilterFragment();
                break;
            case R.id.filter_airline: //筛选 航司
                Log.e("id === ", "" + v.getId());
                showFilterFragment();
                break;
        }

    }

    /**
     * Restyles the bottom bar for a type. 1 highlights time sort and returns price to its plain
     * label, and 2 does the reverse. 3 and 4 only highlight the period and airline filter buttons,
     * and any other value changes nothing. Each drawable gets explicit bounds because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without them.
     */
    public void initView(int type) {
        switch (type) {

            case 1:
                Drawable timeDrawable = ContextCompat.getDrawable(this, R.drawable.sort_time_selected);
                timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(), timeDrawable.getMinimumHeight());
                sortTimeAsce.setCompoundDrawables(null, timeDrawable, null, null);
                sortTimeAsce.setTextColor(getResources().getColor(R.color.blue));

                sortPriceAsce.setText("价格");
                Drawable priceDrawable = ContextCompat.getDrawable(this, R.drawable.sort_price_normal);
                priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
                sortPriceAsce.setCompoundDrawables(null, priceDrawable, null, null);
                sortPriceAsce.setTextColor(getResources().getColor(R.color.dark_gray));
                break;
            case 2:
                sortTimeAsce.setText("起飞时间");
                Drawable timeDrawable2 = ContextCompat.getDrawable(this, R.drawable.sort_time_normal);
                timeDrawable2.setBounds(0, 0, timeDrawable2.getMinimumWidth(), timeDrawable2.getMinimumHeight());
                sortTimeAsce.setCompoundDrawables(null, timeDrawable2, null, null);
                sortTimeAsce.setTextColor(getResources().getColor(R.color.dark_gray));

                Drawable priceDrawable2 = ContextCompat.getDrawable(this, R.drawable.sort_price_selected);
                priceDrawable2.setBounds(0, 0, priceDrawable2.getMinimumWidth(), priceDrawable2.getMinimumHeight());
                sortPriceAsce.setCompoundDrawables(null, priceDrawable2, null, null);
                sortPriceAsce.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 3:
                Drawable periodDrawable = ContextCompat.getDrawable(this, R.drawable.filter_period_selected);
                periodDrawable.setBounds(0, 0, periodDrawable.getMinimumWidth(), periodDrawable.getMinimumHeight());
                filterTimeInterval.setCompoundDrawables(null, periodDrawable, null, null);
                filterTimeInterval.setTextColor(getResources().getColor(R.color.blue));

                break;
            case 4:
                Drawable airlineDrawable = ContextCompat.getDrawable(this, R.drawable.filter_airline_selected);
                airlineDrawable.setBounds(0, 0, airlineDrawable.getMinimumWidth(), airlineDrawable.getMinimumHeight());
                filterAirline.setCompoundDrawables(null, airlineDrawable, null, null);
                filterAirline.setTextColor(getResources().getColor(R.color.blue));

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_list_layout);
        setUpToolbar();
        // Binding needs the layout inflated first; it fills mTvPolicy, mDateSpace and mScrollView.
        ButterKnife.bind(this);
        bottomBar = findViewById(R.id.bottom_bar);

        sortTimeAsce = (TextView) findViewById(R.id.sort_time_asce);
        sortTimeAsce.setOnClickListener(this);

        sortPriceAsce = (TextView) findViewById(R.id.sort_price_asce);
        sortPriceAsce.setOnClickListener(this);


        filterTimeInterval = (TextView) findViewById(R.id.filter_time_interval);
        filterTimeInterval.setOnClickListener(this);

        filterAirline = (TextView) findViewById(R.id.filter_airline);
        filterAirline.setOnClickListener(this);

        // init() must run before isBackTrip is copied into the view model and before it picks
        // which date the strip is built from.
        init();
        setListTitle();
        mViewModel.isBackTrip = isBackTrip;
        // The list fragment shares this activity's view model and is later found only through the
        // tag given here, which every ...ByListFragment helper relies on.
        FlightListFragment listFragment = new FlightListFragment();
        listFragment.setViewModel(mViewModel);
        getFragmentManager().beginTransaction().add(R.id.flight_list_content_fragment, listFragment, "FlightListFragment").commitAllowingStateLoss();
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        mViewModel.initDateComponent(getApplicationContext());
        if (isBackTrip) {
            //反程的日期
            addDateLayout(mViewModel.conditionsModel.backDate);
        } else {
            //去程的日期
            addDateLayout(mViewModel.conditionsModel.departDate);
        }

        // The initial scroll is deferred to the first layout pass, when the date row has been
        // measured; scrolling earlier would have no width to move through.
        ViewTreeObserver vto = dateLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed at once so the scroll position is set only after the first layout and
                // not on every later one.
                dateLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //第一次加载完之后计算 ScrollView 的位置
                mScrollView.scrollTo(mViewModel.getScrollViewX(), 0);
            }
        });

    }

    @Override
    public void injectActivity() {
        // Builds the Dagger component and fills the @Inject fields; onCreate dereferences
        // mViewModel, so injection has to happen before onCreate reaches that point.
        FlightActivityComponent component = DaggerFlightActivityComponent.builder().flightActivityModule(new FlightActivityModule()).build();
        component.inject(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_date, menu);
        MenuItem mMenuItemDateItem = menu.findItem(R.id.toolbar_search);
        // The search item is always shown as an action when visible, but it is visible only for a
        // public trip on the return leg; tapping it opens the policy dialog.
        mMenuItemDateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mMenuItemDateItem.setVisible(false);
        if (mViewModel.conditionsModel.isForPublic && isBackTrip) {
            mMenuItemDateItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        if (menuItem.getItemId() == R.id.toolbar_search) {
            showPoliceDialog();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {

        // Back closes the detail panel, then the airline filter panel, then a showing sort popup,
        // one per press; only when none of these is open does the default handling run.
        if (isDetailViewShow) {
            shrinkDetailView();
            // Rebuilds the options menu once the detail panel is gone.
            invalidateOptionsMenu();
            return;
        }

        if (isFilterFragmentShown) {
            removeFilterFragment();
            return;
        }
        if (sortPopWindow != null) {
            if (sortPopWindow.isShowing()) {
                sortPopWindow.dismiss();
                return;
            }
        }
        super.onBackPressed();
    }


    @BusReceiver
    public void onFlightModelEvent(FlightModel event) {
        // A FlightModel event selects its departModel.
        selectFlight(event.departModel);
    }

    @BusReceiver
    public void onFlightListModelEvent(FlightListModel event) {
        // Only the return-trip subclass acts on a bare FlightListModel; in this class the event is
        // ignored.
        if (this instanceof FlightBackTripListActivity) {
            selectFlight(event);
        }
    }

    @BusReceiver
    public void onProcessDoneEvent(String type) {
        // Dispatches on string signals: processFlightDone rebuilds the date strip, showEmptyView
        // reveals mDateSpace, and the two BottomBar values slide the bar out or in; any other
        // string is ignored.
        if (type.equals("processFlightDone")) {
            if (isBackTrip == true) {

                // The millisecond difference is divided by 86,400,000 and truncated to whole days.
                // For example, a return date 20 days after startDate gives 20, which is over 14,
                // so the strip is built from backDate itself. Five days gives 5, so it is built
                // from scopeDate. A date before startDate is negative and also uses backDate.
                int selectDateDistanceOfBackAndToday = (int) ((DateUtils.disposeDate(mViewModel.conditionsModel.backDate) - DateUtils.disposeDate(mViewModel.startDate)) / (1000 * 60 * 60 * 24));
                if (selectDateDistanceOfBackAndToday > 14 || selectDateDistanceOfBackAndToday < 0) {
                    addDateLayout(mViewModel.conditionsModel.backDate);

                } else {
                    addDateLayout(mViewModel.scopeDate);
                }

            } else {
                int selectDateDistanceOfDepartAndToday = (int) ((DateUtils.disposeDate(mViewModel.conditionsModel.departDate) - DateUtils.disposeDate(mViewModel.startDate)) / (1000 * 60 * 60 * 24));
                if (selectDateDistanceOfDepartAndToday > 14 || selectDateDistanceOfDepartAndToday < 0) {
                    addDateLayout(mViewModel.conditionsModel.departDate);
                } else {
                    //出发往返大于返回日期则取其后一天
                    if (DateUtils.disposeDate(mViewModel.conditionsModel.backDate) < DateUtils.disposeDate(mViewModel.districtDate)) {
                        mViewModel.conditionsModel.backDate = mViewModel.districtDate.plusDays(1);
                    } else {
                        addDateLayout(mViewModel.scopeDate);
                    }
                }

            }
        } else if (type.equals("showEmptyView")) {

            mDateSpace.setVisibility(View.VISIBLE);
        } else if (type.equals("BottomBar_Gone")) {
            hideBottomBar();
        } else if (type.equals("BottomBar_Visible")) {
            showBottomBar();
        }
    }

    /**
     * Rebuilds the whole date strip for selectDate. Old cells are removed, the view model
     * recomputes its date list, and one cell per DateHorizontalModel is added, each
     * mViewModel.displayWidth wide, followed by a calendar cell. Because of the first line,
     * calling it again, as date taps do, always starts from an empty row.
     */
    public void addDateLayout(DateTime selectDate) {
        dateLayout.removeAllViews();
        mViewModel.processDateModelList(selectDate);

        mScrollView.scrollTo(mViewModel.getScrollViewByDataTime(), 0);
        ArrayList<DateHorizontalModel> mList = mViewModel.getDateHorizontalModel(selectDate);


        for (DateHorizontalModel model : mList) {


            View view = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            final TextView dateDay = (TextView) view.findViewById(R.id.date_day);
            TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
            View imageArrow = view.findViewById(R.id.arrow_down);
            View dateBackGround = view.findViewById(R.id.date_layout);


            dateDay.setText(String.valueOf(model.dateTime.getDay()));

            // A lowest price of 0 means none is known for that day, so the cell shows the short
            // weekday name instead; a price of 1280 would show as ￥1280.
            int lowestPrice = mViewModel.getLowestPriceByDate(model.dateTime.toString());

            if (lowestPrice != 0) {
                String dateTipsString = "￥" + lowestPrice;
                dateTips.setText(dateTipsString); //显示最低价格
            } else {
                dateTips.setText(DateUtils.getWeekShortName(model.dateTime, getApplicationContext())); //显示星期几
            }
            // The selected day is drawn in blue and others in gray_6; the arrow is hidden in both
            // cases.
            if (model.isChangeBackGround) {//选中
                dateDay.setTextColor(ContextCompat.getColor(this, R.color.blue));
                dateTips.setTextColor(ContextCompat.getColor(this, R.color.blue));
                imageArrow.setVisibility(View.GONE);
            } else {
                dateDay.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                dateTips.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                imageArrow.setVisibility(View.GONE);
            }

            // Runs after the selection colours, so a non-clickable day is always grey even when
            // selected; disabling the background also stops its click listener from firing.
            if (!model.isCanClick) {//不可点击
                dateDay.setTextColor(ContextCompat.getColor(this, R.color.gray));
                dateTips.setTextColor(ContextCompat.getColor(this, R.color.gray));
                dateBackGround.setEnabled(false);

            }
            // The DateTime travels in the tag so the listener can tell which day was tapped.
            dateBackGround.setTag(model.dateTime);
            dateBackGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateTime dateTime = (DateTime) view.getTag();
                    mViewModel.onClickDateHorizontalModel(dateTime);

                    // Picking a day hides the empty-state space and restarts the list's loading
                    // view, which also resets sort and filters through resetView. It drops the
                    // sort popup and rebuilds this strip around the view model's new scopeDate.
                    mDateSpace.setVisibility(View.GONE);
                    removeLoadingFragmentByListFragment();
                    setListTitle();
                    addLodingFragmentByListFragment();
                    sortPopWindow = null;
                    addDateLayout(mViewModel.scopeDate);
                }
            });
            dateLayout.addView(view, mViewModel.displayWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        }
        //日历按钮
        View view = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
        TextView dateDay = (TextView) view.findViewById(R.id.date_day);
        TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
        View imageArrow = view.findViewById(R.id.arrow_down);
        View dateBackGround = view.findViewById(R.id.date_layout);
        // The last cell reuses the date item layout as a calendar button: tip and arrow hidden,
        // day text emptied and given the calendar background, and a tap opens the date picker.
        dateTips.setVisibility(View.GONE);
        imageArrow.setVisibility(View.GONE);
        dateDay.setText("");
        dateDay.setBackground(ContextCompat.getDrawable(this, R.drawable.flight_date));
        dateBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        dateLayout.addView(view, mViewModel.displayWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * 显示过滤数据
     */
    private void showFilterFragment() {
        // The panel receives the view model's filter model and airline list; the callback below
        // does all follow-up once the user confirms.
        FlightFilterFragment filterFragment = new FlightFilterFragment();
        filterFragment.setData(mViewModel.filterModel, mViewModel.filterAirLines);
        filterFragment.setOnBeginFilterListener(new FlightFilterFragment.OnBeginFilterListener() {
            @Override
            public void onBeginFilter() {


                // The order matters. The panel is closed and the title restored first. Then the
                // list is filtered with the current sort and period bounds, the airline button is
                // styled from isFiltered, and the list is refreshed last.
                removeFilterFragment();

                /******************************** 排序**************************************/
                //根据时间和价格更新ListView
                filterAdapterByListFragment(currentSortType);
                //清除列表

                if (mViewModel.isFiltered) {
                    initView(4);
                    clearDataByListFragment();
                } else {
                    // Without an active filter the airline button returns to its normal icon and
                    // grey text.
                    Drawable airlineDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.filter_airline_normal);
                    airlineDrawable.setBounds(0, 0, airlineDrawable.getMinimumWidth(), airlineDrawable.getMinimumHeight());
                    filterAirline.setCompoundDrawables(null, airlineDrawable, null, null);
                    filterAirline.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                refreshByListFragment();

            }
        });
        // Added in flight_filter_container, which also hosts the detail panel; the tag is how
        // removeFilterFragment finds it again.
        getFragmentManager().beginTransaction().
                setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).
                add(R.id.flight_filter_container, filterFragment, "FlightFilterFragment").commitAllowingStateLoss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.flight_filter_title);
        }
        // Lets the back key close this panel; removeFilterFragment clears it.
        isFilterFragmentShown = true;

    }


    private void removeFilterFragment() {
        // Looks the panel up by its tag, then resets the flag and restores the route title that
        // showFilterFragment replaced.
        getFragmentManager().beginTransaction().
                setCustomAnimations(0, R.animator.slide_out_bottom).
                remove(getFragmentManager().findFragmentByTag("FlightFilterFragment")).commitAllowingStateLoss();
        isFilterFragmentShown = false;
        setListTitle();
    }

    /**
     * 出发时间段
     */
    private void showPeriodFilterFragment() {
        FlightDepPeriodFragment periodFragment = new FlightDepPeriodFragment();
        // Opens at the current bounds, so reopening the panel shows the last choice.
        periodFragment.setIndex(leftIndex, rightIndex);
        periodFragment.setOnClickOutSideListener(new FlightDepPeriodFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removePeriodFilterFragment();
            }
        });
        periodFragment.setOnTimePeriodListener(new FlightDepPeriodFragment.OnTimePeriodListener() {
            @Override
            public void onTimePeriod(int left, int right) {
                // The pair 0 and 24 is the unfiltered range, so the button returns to its normal
                // style; any other pair highlights it through initView(3).
                if (left == 0 && right == 24) {//直接设置为单独的

                    Drawable periodDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.filter_period_normal);
                    periodDrawable.setBounds(0, 0, periodDrawable.getMinimumWidth(), periodDrawable.getMinimumHeight());
                    filterTimeInterval.setCompoundDrawables(null, periodDrawable, null, null);
                    filterTimeInterval.setTextColor(getResources().getColor(R.color.dark_gray));

                } else {
                    initView(3);

                }
                // The bounds are saved before filtering because filterAdapterByPeriod reads these
                // fields, not the callback arguments.
                leftIndex = left;
                rightIndex = right;
                removePeriodFilterFragment();

                filterAdapterByPeriod(currentSortType);

                // The list data is cleared only when the view model reports an active filter; a
                // refresh follows either way.
                if (mViewModel.isFiltered) {
                    clearDataByListFragment();
                }
                refreshByListFragment();
            }
        });

        getFragmentManager().beginTransaction().
                setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).
                add(R.id.flight_period_filter_container, periodFragment, "FlightDepPeriodFragment").commitAllowingStateLoss();
    }

    /**
     * 移除出发时间段筛选
     */
    private void removePeriodFilterFragment() {
        // Found by the tag used when adding it; the title is then reset to the route text.
        getFragmentManager().beginTransaction().
                setCustomAnimations(0, R.animator.slide_out_bottom).
                remove(getFragmentManager().findFragmentByTag("FlightDepPeriodFragment")).commitAllowingStateLoss();
        setListTitle();
    }


    /**
     * 此方法用于显示BottomBar
     */
    private void showBottomBar() {
        // Slides the bar from an offset of its own height back to 0 over the platform's short
        // animation time. For example, a 120 px bar animates translationY from 120 to 0. The guard
        // makes repeated BottomBar_Visible signals do nothing once the bar is shown.
        if (bottomBar != null && isBottomBarVisible == false) {
            int offset = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            float start = offset;
            float end = 0f;
            ObjectAnimator showAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", start, end);
            showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnim.setDuration(duration);
            showAnim.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //动画结束之后将状态将为true，好确定底部Bar的显示状态
                    isBottomBarVisible = true;
                }
            });
            showAnim.start();
            // Made visible as the slide starts so the bar can be seen moving in.
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar() {
        // Mirrors showBottomBar: translationY runs from 0 to the bar's height, pushing it below
        // its resting place. The view itself stays VISIBLE, and only the flag changes when the
        // animation ends.
        if (isBottomBarVisible == true) {
            int offset = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            float start = 0f;
            float end = offset;
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", start, end);
            hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnim.setDuration(duration);
            hideAnim.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isBottomBarVisible = false;
                }
            });
            hideAnim.start();
        }
    }


    protected void init() {
        // The base class lists the outbound leg.
        isBackTrip = false;
    }

    private void selectFlight(FlightListModel departModel) {
        // The chosen flight is stored in FlightDataKeeper under the leg given by the view model's
        // flag, which onCreate copied from isBackTrip.
        if (mViewModel.isBackTrip) {
            FlightDataKeeper.getInstance().backListData = departModel;
        } else {
            FlightDataKeeper.getInstance().departListData = departModel;
        }
        if (departModel.craftType != null && departModel.airCraftTypeString != null) {
            DBHelper dbHelper = new DBHelper(getApplicationContext());
            String typeString = dbHelper.getAirCraftType(departModel.craftType);
            // The database string is split at its first comma: the text before it becomes
            // airCraftTypeString and the text after it airTypeNameString, so "X,Y" gives "X" and
            // "Y".
            departModel.airCraftTypeString = typeString.substring(0, typeString.indexOf(","));
            departModel.airTypeNameString = typeString.substring(typeString.indexOf(",")+1, typeString.length());
        }
        // Index 0 becomes the lowest policy price and index 1 the largest, both stored for the
        // current leg; the detail panel is opened with the lowest price and a discount of 0.
        int[] priceArray = mViewModel.findLowestPriceInPolicyTime(departModel.takeOffTimeMinute);
        showDetailView(departModel, priceArray[0], 0);

        mViewModel.conditionsModel.policyLowestPrice = priceArray[0];
        if (mViewModel.isBackTrip) {
            FlightDataKeeper.getInstance().backPolicyLowestPrice = priceArray[0];
            FlightDataKeeper.getInstance().backPolicyLargestPrice = priceArray[1];
        } else {
            FlightDataKeeper.getInstance().policyLowestPrice = priceArray[0];
            FlightDataKeeper.getInstance().policyLargestPrice = priceArray[1];
        }
    }

    private void showPoliceDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.policy_label));

        // Shows the policy description when the conditions have one, otherwise the no_policy text.
        if (mViewModel.conditionsModel.hasPolicy) {
            builder.content(mViewModel.conditionsModel.policyDesc);
        } else {
            builder.content(getString(R.string.no_policy));
        }
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public void setListTitle() {
        if (getSupportActionBar() != null) {
            // The title is the route text from the view model, English or not according to
            // CommonHelper's language check; it is skipped when there is no action bar.
            getSupportActionBar().setTitle(mViewModel.getDepartAndArriveStr(CommonHelper.isEnlishLanuage(getApplicationContext())));
        }
    }

    private void showDetailView(FlightListModel model, int policy, int discount) {
        // setStatusBarColor exists only from API 21, so older devices keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.flight_detail));
        }

        DetailInfoFragment infoFragment = new DetailInfoFragment();
        infoFragment.setData(mViewModel, isBackTrip, mViewModel.conditionsModel, model, policy, discount);
        // Slides the detail panel in over the list, in the same container as the filter panel;
        // isDetailViewShow then lets back close it.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).
                add(R.id.flight_filter_container, infoFragment, "DetailInfoFragment").commitAllowingStateLoss();
        isDetailViewShow = true;
    }

    /**
     * Undoes showDetailView: the status bar returns to dark blue and the panel is removed if found
     * by tag. The flag is cleared even when nothing was found.
     */
    public void shrinkDetailView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));
        }
        Fragment infoFragment = getFragmentManager().findFragmentByTag("DetailInfoFragment");
        if (infoFragment != null) {
            getFragmentManager().beginTransaction().
                    setCustomAnimations(0, R.animator.slide_out_right).remove(infoFragment).commitAllowingStateLoss();

        }
        isDetailViewShow = false;
    }


    protected void showDatePicker() {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setSelectType(1);
        fragment.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });

        fragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime startDate, DateTime endDate) {
                // The picked start always becomes the departure date. A single trip gets a return
                // date one day later, so a start on the 10th gives the 11th, while a round trip
                // takes the picked end date.
                mViewModel.conditionsModel.departDate = startDate;
                if (mViewModel.conditionsModel.isSingleTrip) {
                    mViewModel.conditionsModel.backDate = startDate.plusDays(1);

                } else {

                    mViewModel.conditionsModel.backDate = endDate;

                }
                // The strip is rebuilt from the date of the leg this list shows.
                if (isBackTrip == false) {
                    addDateLayout(mViewModel.initDateModel(startDate));
                } else {

                    addDateLayout(mViewModel.initDateModel(endDate));
                }
                hideDatePicker();
                setListTitle();
                // The same reset as a date-cell tap: the popup is dropped, the empty space hidden,
                // and the loading view restarted, which resets sort and filters.
                sortPopWindow = null;
                mDateSpace.setVisibility(View.GONE);
                removeLoadingFragmentByListFragment();
                addLodingFragmentByListFragment();
            }
        });
        fragment.setMinDate(mViewModel.minDateDay);
        fragment.setSingleChoice(mViewModel.conditionsModel.isSingleTrip);
        // The return leg preselects both dates; the outbound leg preselects only the departure
        // date.
        if (this.isBackTrip) {
            fragment.setSelectedDate(mViewModel.conditionsModel.departDate, mViewModel.conditionsModel.backDate);
        } else {
            fragment.setSelectedDate(mViewModel.conditionsModel.departDate, null);
        }


        // Added under the tag that hideDatePicker looks up.
        getFragmentManager().beginTransaction().
                setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom).
                add(R.id.date_picker_layout, fragment, "DatePickerFragment").commit();
    }


    //移除LoadingFragment
    public void removeLoadingFragmentByListFragment() {
        // Asks the list fragment, found by the tag set in onCreate, to drop its loading view; it
        // does nothing if that fragment is not attached.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment listFragment = (FlightListFragment) fragment;
            listFragment.removeLoadingFragment();

        }
    }

    //重置视图并添加LoadingFragment
    public void addLodingFragmentByListFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            // resetView runs only when the list fragment exists, before its loading view is added,
            // so each new date starts with the default sort and no filters.
            resetView();
            FlightListFragment listFragment = (FlightListFragment) fragment;
            listFragment.addLodingFragment();
        }
    }


    private void clearDataByListFragment() {
        // This and the helpers below all find the list fragment by the tag set in onCreate and do
        // nothing when it is not attached.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment listFragment = (FlightListFragment) fragment;
            listFragment.clearData();

        }
    }

    private void reFreshPriceByListFragment(String bookKey) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment listFragment = (FlightListFragment) fragment;
            // Forwards the given bookKey to the list fragment's price refresh.
            listFragment.reFreshPrice(bookKey);

        }
    }

    private void sortAdapterByListFragment(FlightSortEnum sortType) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment listFragment = (FlightListFragment) fragment;
            // Passes only the sort order; the current filters are not reapplied here.
            listFragment.sortAdapter(sortType);

        }
    }

    private void filterAdapterByListFragment(FlightSortEnum sortType) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment listFragment = (FlightListFragment) fragment;
            // Both filter helpers pass the current sort with the stored period bounds, so a filter
            // change keeps the order and the period.
            listFragment.filterAdapter(sortType, leftIndex, rightIndex);

        }
    }

    private void filterAdapterByPeriod(FlightSortEnum sortType) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment listFragment = (FlightListFragment) fragment;
            listFragment.filterAdapterByPeriod(sortType, leftIndex, rightIndex);

        }
    }


    private void refreshByListFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment listFragment = (FlightListFragment) fragment;
            // Called last after each filter change so the list shows the filtered, sorted data.
            listFragment.refresh();

        }
    }


    //关闭datePicker
    public void hideDatePicker() {
        // Looks up the picker by the tag given in showDatePicker and removes it with a slide-out
        // animation.
        DatePickerFragment datePickerFragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");

        getFragmentManager().beginTransaction().
                setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePickerFragment).commitAllowingStateLoss();

    }

    /**
     * 重置view的初始状态
     */
    public void resetView() {
        // Returns sort and filters to their defaults: period 0–24, classFilterType 1, no airline
        // filter, and time sort highlighted with its ascending label. Both counters go to 0, so
        // the next time tap gives 1 (sortByTime) and the next price tap gives 1 (sortByPriceAsce).
        leftIndex = 0;
        rightIndex = 24;
        mViewModel.filterModel.classFilterType = 1;
        // The airline list is emptied in place, so anything holding the same list object sees it
        // cleared.
        mViewModel.filterModel.filterAirLines.clear();
        initView(1);
        sortTimeAsce.setText("从早到晚");
        timeCount = 0;
        priceCount = 0;

        // The period and airline buttons return to their normal icons and grey text, matching the
        // cleared filters.
        Drawable periodDrawable = ContextCompat.getDrawable(this, R.drawable.filter_period_normal);
        periodDrawable.setBounds(0, 0, periodDrawable.getMinimumWidth(), periodDrawable.getMinimumHeight());
        filterTimeInterval.setCompoundDrawables(null, periodDrawable, null, null);
        filterTimeInterval.setTextColor(getResources().getColor(R.color.dark_gray));

        Drawable airlineDrawable = ContextCompat.getDrawable(this, R.drawable.filter_airline_normal);
        airlineDrawable.setBounds(0, 0, airlineDrawable.getMinimumWidth(), airlineDrawable.getMinimumHeight());
        filterAirline.setCompoundDrawables(null, airlineDrawable, null, null);
        filterAirline.setTextColor(getResources().getColor(R.color.dark_gray));
    }

}
