/*
 * Shows the train search results for one route and date, with a 15-day date strip for switching
 * days, a calendar picker, a sort popup, a filter dialog and a detail pane. The search condition
 * comes from the launching intent and is kept in TrainListViewModel. A date change writes
 * condition.departDate, then loadAll clears the list and adds a loading fragment, passing this
 * class's name. A bus string event with that same name runs loadData, whose response fills
 * TrainListFragment and is stored in trainList and mSearchTrainResponse, which the filter dialog
 * and the detail fragment both read. Other bus strings show or hide the bottom bar and the
 * no-result layout.
 */
package com.quarovio.android.train.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.train.SearchTrainResponse;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.common.model.DateHorizontalModel;
import com.quarovio.android.enumtype.TrainSortEnum;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.train.adapter.TrainSortAdapter;
import com.quarovio.android.train.fragment.TrainDetailFragment;
import com.quarovio.android.train.fragment.TrainListFragment;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.train.viewModel.TrainListViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.widget.AnimatorEndListener;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rx.functions.Action1;

/**
 * 火车列表界面，展示查询到的车次列表数据，有筛选和排序的功能。
 */
public class TrainListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Made visible when a search returns no trains or fails with a RequestErrorThrowable, and
     * hidden again by loadAll.
     */
    @Bind(R.id.date_space)
    View mDateSpace;

    @Bind(R.id.sort_btn)
    TextView sortBtn;

    @Bind(R.id.filter_btn)
    TextView filterBtn;

    @Bind(R.id.bottom_bar)
    LinearLayout bottomBar;

    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;

    /**
     * Shown by the "notTrain" bus event and hidden by "haveTrain".
     */
    @Bind(R.id.error_layout)
    RelativeLayout errorLayout;


    //当前列表的排序方式
    TrainSortEnum currentSortType ;

    //当前列表的过滤方式
    int currentFilterType;

    //是否显示底部条
    boolean isBottomBarVisible = true;


    public static final String TAG = "TrainListActivity";


    /**
     * Bounds of the selectable window, from today through today + 59 days; date cells outside it
     * are greyed out and disabled.
     */
    DateTime minDateDay;
    DateTime maxDateDay;
    LinearLayout dateLayout;
    /**
     * First day shown in the date strip, computed by addDateLayout; it is also the base for every
     * day offset used to scroll the strip and to test whether a picked date is inside it.
     */
    DateTime startDate;
    /**
     * Width of one date cell, a seventh of the screen width, so seven cells fit on screen; e.g. a
     * 1080-px display gives 154-px cells.
     */
    int displayWidth;
    /**
     * Day offset from today to the date given to addDateLayout, set to 7 when the offset is
     * between 8 and 52.
     */
    long mTime;
    /**
     * Date the user picked inside the current strip; when non-null it is highlighted instead of
     * the strip's anchor date, and null means the anchor itself is highlighted.
     */
    DateTime districtDate;
    /**
     * Anchor the strip is built around. It starts as the intent's departure date and changes only
     * when the calendar picks a date outside the strip, so tapping a cell moves the highlight
     * without shifting the strip.
     */
    DateTime scopeDate;
    /**
     * Recreated each time the sort button is tapped; onBackPressed dismisses it while it is
     * showing.
     */
    ListPopupWindow sortPopWindow;
    ListPopupWindow filterPopWindow;
    /**
     * Last non-empty search response; supplies the station lists for the filter dialog and is
     * handed to the detail fragment.
     */
    private SearchTrainResponse mSearchTrainResponse;
    TrainListFragment listFragment;

    /**
     * While true, back closes the detail pane instead of anything else.
     */
    private boolean isDetailViewShow = false;

    /**
     * Intent flag; when true, every non-empty search adds "height" to selectType and applies the
     * filter before the list is shown.
     */
    private boolean filtrateGD = false;

    private TrainListViewModel mTrainListViewModel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_btn:
                showSortPopMenu();
                break;

            case R.id.filter_btn:
                showFilterPopMenu();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_list_layout);

        ButterKnife.bind(this);

        mTrainListViewModel = new TrainListViewModel(this);

        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));

        // Without a "condition" extra no list fragment is created and no search starts, so
        // listFragment stays null.
        if (getIntent().getParcelableExtra("condition") != null) {
            mTrainListViewModel.condition = getIntent().getParcelableExtra("condition");
            filtrateGD = getIntent().getBooleanExtra("filtrateGD", false);
            listFragment = new TrainListFragment();
            listFragment.setCondition(mTrainListViewModel.condition);
            // The CorpPolicyResponse cached in memory under its class name is handed to the list
            // fragment.
            listFragment.setPolicy((CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName()));
            getFragmentManager().beginTransaction().add(R.id.content_layout, listFragment, "TrainListFragment").commitAllowingStateLoss();

            // loadAll only shows the loading fragment; the search itself starts when the matching
            // bus event reaches onStringEvent.
            loadAll();
            setListTitle();
        }
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);


        displayWidth = wm.getDefaultDisplay().getWidth() / 7;

        minDateDay = DateUtils.getCurrentDate();
        maxDateDay = DateUtils.getCurrentDate().plusDays(59);
        // The first strip is anchored on the requested departure date.
        scopeDate = mTrainListViewModel.condition.departDate;

        addDateLayout(mTrainListViewModel.condition.departDate);

        sortBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);

        // isBottomBarVisible starts true, so this call skips its animation and the next line makes
        // the bar visible directly.
        showBottomBar();
        bottomBar.setVisibility(View.VISIBLE);

        // Results start sorted by departure time; searchTrain resets to this order on every new
        // result.
        currentSortType = TrainSortEnum.sortByDepartTime;
        if(filtrateGD) {
            currentFilterType = 1;
        } else {
            currentFilterType = 0;
        }



        // Runs once after the first layout pass (the listener removes itself) and repeats the
        // centring scroll, because addDateLayout scrolls before it has added any cells.
        ViewTreeObserver vto = dateLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dateLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (districtDate != null) {

                    // Day offset of the picked date from the strip's first day. Offsets 4 to 7
                    // scroll so that date sits in the fourth visible cell, and larger offsets stop
                    // at four cells; e.g. offset 5 scrolls 2 cells, and offset 10 scrolls 4.
                    int mTime = new Long((disposeDate(districtDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                    if (mTime > 3 && mTime <= 7) {
                        mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
                    } else if (mTime > 7) {
                        mScrollView.scrollTo(displayWidth * 4, 0);
                    }

                } else {
                    // With no picked date the departure date is centred the same way, without the
                    // cap; an offset of 3 or less leaves the strip at its start.
                    int mTime = new Long((disposeDate(mTrainListViewModel.condition.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                    if (mTime > 3) {
                        mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus string events from reaching this activity once it is destroyed.
        Bus.getDefault().unregister(this);
    }


    /**
     * Builds a new popup anchored under the sort button, as wide as the button, with the current
     * sort type passed to the adapter. Choosing an entry records it in currentSortType so the
     * filter dialog can reapply it, then sorts the list fragment and closes the popup.
     */
    private void showSortPopMenu() {

        sortPopWindow = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        sortPopWindow.setAnchorView(sortBtn);
        sortPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        TrainSortAdapter sortAdapter = new TrainSortAdapter(getApplicationContext(), currentSortType);
        sortAdapter.setOnItemSelectedListener(new TrainSortAdapter.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(TrainSortEnum sortType) {
                currentSortType = sortType;
                listFragment.sort(sortType);
                sortPopWindow.dismiss();

            }
        });
        sortPopWindow.setAdapter(sortAdapter);
        sortPopWindow.setContentWidth(sortBtn.getWidth());

        sortPopWindow.show();

    }

    /**
     * Opens a modal dialog of train-type and departure/arrival station filters. The checkboxes
     * edit the view model's lists in place, so copies are taken first and Cancel restores them; OK
     * passes the edited lists to the list fragment's filter.
     */
    private void showFilterPopMenu() {

        final ArrayList selectType = new ArrayList();
        final ArrayList checkDepStation = new ArrayList();
        final ArrayList checkArrStation = new ArrayList();
        selectType.addAll(mTrainListViewModel.selectType);
        checkDepStation.addAll(mTrainListViewModel.checkDepStation);
        checkArrStation.addAll(mTrainListViewModel.checkArrStation);

        // Collects trains whose number starts with none of G, D or C, to learn whether the results
        // mix both groups.
        ArrayList<TrainListModel> list = new ArrayList<>();
        // trainList is only set after a non-empty search result; until then the filter does not
        // open.
        if (trainList == null) {
            return;
        }
        for (TrainListModel model : trainList) {
            String number = model.trainNumber;
            if (!number.startsWith("G") && !number.startsWith("D") && !number.startsWith("C")) {
                list.add(model);
            }
        }

        View view = getLayoutInflater().inflate(R.layout.train_screen_layout, null, false);
        LinearLayout heightTrain = (LinearLayout) view.findViewById(R.id.height_train);
        LinearLayout commonTrain = (LinearLayout) view.findViewById(R.id.common_train);
        LinearLayout trainTypeLayout = (LinearLayout) view.findViewById(R.id.train_type_layout);
        final AppCompatCheckBox commonCheckBox = (AppCompatCheckBox) view.findViewById(R.id.p_checkbox);
        final AppCompatCheckBox heightCheckBox = (AppCompatCheckBox) view.findViewById(R.id.gd_checkbox);
        // Each tap passes the view model's live selectType to disposeType and sets the box from
        // its boolean result; tapping the row and tapping the box go through the same call.
        heightTrain.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               heightCheckBox.setChecked(mTrainListViewModel.disposeType("height", mTrainListViewModel.selectType));
                                           }
                                       }
        );

        commonTrain.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               commonCheckBox.setChecked(mTrainListViewModel.disposeType("common", mTrainListViewModel.selectType));
                                           }
                                       }
        );

        heightCheckBox.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  heightCheckBox.setChecked(mTrainListViewModel.disposeType("height", mTrainListViewModel.selectType));
                                              }
                                          }
        );

        commonCheckBox.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  commonCheckBox.setChecked(mTrainListViewModel.disposeType("common", mTrainListViewModel.selectType));
                                              }
                                          }
        );

        // The type section is hidden when every train falls in one group; e.g. with 10 results, 0
        // or 10 outside G/D/C hide it, while 4 of 10 keep it.
        if (list.size() == 0  || list.size() == trainList.size()) {
            trainTypeLayout.setVisibility(View.GONE);
        }

        // Checks the type boxes that match the current selection, such as "height" added when
        // filtrateGD is set.
        if(mTrainListViewModel.selectType.size() != 0) {
            if(mTrainListViewModel.selectType.contains("height")){
                heightCheckBox.setChecked(true);
            }
            if(mTrainListViewModel.selectType.contains("common")){
                commonCheckBox.setChecked(true);
            }
        }
        // Station rows come from the stored response and edit the view model's station lists
        // directly.
        addStations(view, mSearchTrainResponse.depStations, mTrainListViewModel.checkDepStation, R.id.from_station_layout);
        addStations(view, mSearchTrainResponse.arrStations, mTrainListViewModel.checkArrStation, R.id.to_station_layout);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Not cancelable and not auto-dismissed, so only the two buttons close the dialog, and
        // each callback dismisses it itself.
        builder.cancelable(false);
        builder.customView(view, false);
        builder.positiveText(R.string.ok);
        builder.negativeText("取消");
        builder.autoDismiss(false);

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                // Puts back the lists copied before the dialog opened, discarding the taps made in
                // it.
                mTrainListViewModel.selectType = selectType;
                mTrainListViewModel.checkDepStation = checkDepStation;
                mTrainListViewModel.checkArrStation = checkArrStation;
                dialog.dismiss();
            }
        });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();

                // The current sort is reapplied after filtering, and the list returns to its first
                // row.
                listFragment.filter(mTrainListViewModel.selectType,mTrainListViewModel.checkDepStation,mTrainListViewModel.checkArrStation);
                listFragment.sort(currentSortType);
                listFragment.scrollToTop();


            }
        });

        builder.show();
    }

    /**
     * 显示底部条，从屏幕底下弹升起来
     */
    public void showBottomBar() {
        // Does nothing when the bar is null or already counted as visible. Otherwise it slides the
        // bar from one bar-height down back to its place over the platform's short animation time,
        // and the flag turns true only when the animation ends.
        if (bottomBar != null &&
                !isBottomBarVisible) {
            int height = bottomBar.getHeight();
            int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator showAnim = ObjectAnimator
                    .ofFloat(bottomBar, "TranslationY", new float[]{(float) height, 0});
            showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnim.setDuration((long) mShortAnimTime);
            showAnim.addListener(new AnimatorEndListener() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    isBottomBarVisible = true;
                }
            });
            showAnim.start();
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏底部条，往屏幕底下收缩
     */
    public void hideBottomBar() {
        // Slides the bar down by its own height rather than changing its visibility, so
        // showBottomBar can slide it back from there; the flag turns false only when the animation
        // ends.
        if (isBottomBarVisible) {
            int height = bottomBar.getHeight();
            int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator hideAnim = ObjectAnimator
                    .ofFloat(bottomBar, "TranslationY", new float[]{0, height});
            hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnim.setDuration((long) mShortAnimTime);
            hideAnim.addListener(new AnimatorEndListener() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    isBottomBarVisible = false;
                }
            });
            hideAnim.start();
        }
    }


    /**
     * 添加选择日期的布局
     */
    public void addDateLayout(DateTime selectDate) {
        // Rebuilds the whole strip: 15 day cells starting at startDate plus a final calendar cell,
        // each displayWidth wide.
        dateLayout.removeAllViews();
        // Whole days from today to the given date, taken from the midnight timestamps disposeDate
        // returns.
        mTime = (disposeDate(selectDate) - disposeDate(minDateDay)) / (24 * 60 * 60 * 1000);

        startDate = selectDate;
        // Picks the first day so the strip stays inside today..today+59. Offsets 1 to 7 start at
        // today, 8 to 52 start 7 days before the date, and offsets above 52 start at today+45 so
        // the 15 cells end at today+59. E.g. offset 20 gives today+13..today+27, and offset 55
        // gives today+45..today+59; an offset of 0 or less starts at the date itself.
        if (mTime > 0) {
            startDate = selectDate.plusDays(-new Long(mTime).intValue());

            if (mTime > 7 && mTime <= 52) {
                startDate = selectDate.plusDays(-7);
                mTime = 7;
            }
            if (mTime > 52) {
                startDate = selectDate.plusDays(45 - new Long(mTime).intValue());
            }
        }
        // Scrolls so the highlighted date lands in the fourth visible cell: its offset from
        // startDate minus 3, times the cell width.
        if (districtDate != null) {
            int mTime = new Long((disposeDate(districtDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
            mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
        } else {
            int mTime = new Long((disposeDate(mTrainListViewModel.condition.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
            mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
        }
        ArrayList<DateHorizontalModel> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = startDate.plusDays(i);
            // A date picked inside the strip overrides the anchor as the highlighted date.
            if (districtDate != null) {
                selectDate = districtDate;
            }

            // Cell date and highlighted date are compared through their string forms.
            String time1 = "" + model.dateTime;
            String time2 = "" + selectDate;
            if (time1.equals(time2)) {
                model.isChangeBackGround = true;
            }
            // Cells after today+59 or before today are marked unclickable.
            if (model.dateTime.gt(maxDateDay)) {
                model.isCanClick = false;
            }
            if (model.dateTime.lt(minDateDay)) {
                model.isCanClick = false;
            }

            list.add(model);
        }


        for (DateHorizontalModel model : list) {

            LayoutInflater mInflater = LayoutInflater.from(this);
            View view = mInflater.inflate(R.layout.date_horizontal_item, null);

            TextView dateDay = (TextView) view.findViewById(R.id.date_day);
            TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
            View imageArrow = view.findViewById(R.id.arrow_down);
            View dateBackGround = view.findViewById(R.id.date_layout);
            dateDay.setText(String.valueOf(model.dateTime.getDay()));
            dateTips.setText(DateUtils.getWeekShortName(model.dateTime, getApplicationContext()));
            if (model.isChangeBackGround) {
                dateDay.setTextColor(getResources().getColor(R.color.train_normal_color));
                dateTips.setTextColor(getResources().getColor(R.color.train_normal_color));
                imageArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_arrow));
                imageArrow.setVisibility(View.GONE);
            } else {
                dateDay.setTextColor(getResources().getColor(R.color.gray_6));
                dateTips.setTextColor(getResources().getColor(R.color.gray_6));

                imageArrow.setVisibility(View.GONE);
            }

            // Out-of-range cells get grey text and a disabled background view, so taps on them do
            // not reach the click listener.
            if (!model.isCanClick) {
                dateDay.setTextColor(getResources().getColor(R.color.gray));
                dateTips.setTextColor(getResources().getColor(R.color.gray));
                dateBackGround.setEnabled(false);
            }

            // The cell's date travels in its tag to the click listener.
            dateBackGround.setTag(model.dateTime);

            // Highlighted date at build time, used to ignore taps on the cell that is already
            // selected.
            final DateTime finalSelectDate = selectDate;
            dateBackGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateTime dateTime = (DateTime) view.getTag();
                    // A tap both marks the cell as picked and changes the search date. The strip
                    // is rebuilt around the unchanged scopeDate, so it does not shift and only the
                    // highlight moves.
                    districtDate = dateTime;
                    mTrainListViewModel.condition.departDate = dateTime;

                    if (!finalSelectDate.equals(dateTime)) {
                        loadAll();
                        setListTitle();
                        addDateLayout(scopeDate);
                    }
                }
            });
            dateLayout.addView(view, displayWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        //添加打开日历的view
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.date_horizontal_item, null);

        TextView dateDay = (TextView) view.findViewById(R.id.date_day);
        TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
        View imageArrow = view.findViewById(R.id.arrow_down);
        View dateBackGround = view.findViewById(R.id.date_layout);
        dateTips.setVisibility(View.GONE);

        imageArrow.setVisibility(View.GONE);
        dateDay.setText("");
        dateDay.setBackground(getResources().getDrawable(R.drawable.flight_date));

        // Opens the full calendar, the only way to reach dates outside the strip.
        dateBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        dateLayout.addView(view, displayWidth, LinearLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * 显示日期选择框
     */
    protected void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setSelectType(3);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                hideDatePicker();
                // The picked date becomes the departure date in both cases. A date 0 to 14 days
                // after startDate is one of the 15 cells, so the strip keeps its anchor and only
                // the highlight moves; any other date becomes the new anchor and the strip is
                // rebuilt around it. E.g. with startDate at today, today+10 stays in the strip and
                // today+20 re-anchors it.
                mTrainListViewModel.condition.departDate = fromDate;
                //在当前日期栏的范围内
                if (new Long((disposeDate(fromDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() <= 14
                        && new Long((disposeDate(fromDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() >= 0) {
                    districtDate = fromDate;
                    addDateLayout(scopeDate);
                } else {
                    districtDate = null;
                    scopeDate = fromDate;
                    addDateLayout(fromDate);
                }

                setListTitle();
                loadAll();

            }
        });


        datePicker.setSingleChoice(true);

        datePicker.setSelectedDate(mTrainListViewModel.condition.departDate, null);

        // The picker is added hidden and then shown in a separate transaction. Here
        // slide_out_bottom is set only in the pop-exit slot, while hideDatePicker sets it as the
        // exit animation.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commit();
        getFragmentManager().beginTransaction().show(datePicker).commit();
    }

    /**
     * 隐藏日期选择框
     */
    public void hideDatePicker() {
        // Finds the picker by the tag showDatePicker gives it; commitAllowingStateLoss lets the
        // hide commit even after the activity state has been saved.
        DatePickerFragment fragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(fragment)
                .commitAllowingStateLoss();
    }


    /**
     * Strings are matched exactly as spelled. This class's name starts the search, and the other
     * strings toggle the bottom bar and the no-result layout.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(TrainListActivity.class.getName())) {
            loadData();
        } else if (event.equals("HIDEBOTTONBAR")) {
            hideBottomBar();
        } else {
            if (event.equals("SHOWBOTTONBAR")) {
                showBottomBar();
            }
            if (event.equals("notTrain")) {
                errorLayout.setVisibility(View.VISIBLE);
            }
            if (event.equals("haveTrain")) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the screen before a new search: it empties the list, clears the station selection,
     * hides the date space and adds the loading fragment, passing this class's name, the same
     * string onStringEvent answers with loadData.
     */
    public void loadAll() {
        listFragment.clearData();
        mTrainListViewModel.clearSelectedStation();
        mDateSpace.setVisibility(View.GONE);
        addLoadingFragment(R.id.loading_layout, TrainListActivity.class.getName(), ContextCompat.getColor(this, R.color.train_normal_color));
    }

    public void loadData() {
        searchTrain(mTrainListViewModel.condition);
    }
    /**
     * Trains of the last non-empty response; stays null until one arrives, and while it is null
     * the filter dialog does not open.
     */
    ArrayList<TrainListModel> trainList;

    /**
     * Subscribes to the view model's search. A null or empty train list keeps the loading fragment
     * and shows its empty view. A non-empty list removes the loading fragment, stores the
     * response, resets the sort to departure time and hands the trains to the list fragment; with
     * filtrateGD, "height" is added once (the contains check avoids duplicates) and the filter is
     * applied.
     */
    public void searchTrain(TrainConditionModel condition) {

        mTrainListViewModel.searchTrain().subscribe(new Action1<SearchTrainResponse>() {
            @Override
            public void call(SearchTrainResponse searchTrainResponse) {
                if (searchTrainResponse.trains == null || searchTrainResponse.trains.size() == 0) {
                    mDateSpace.setVisibility(View.VISIBLE);
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showEmptyView(getString(R.string.train_list_empty), false);
                    }
                } else {
                    removeLoadingFragment();
                    mSearchTrainResponse = searchTrainResponse;
                    currentSortType = TrainSortEnum.sortByDepartTime;

                    if(filtrateGD) {
                        if(!mTrainListViewModel.selectType.contains("height")) {
                            mTrainListViewModel.selectType.add("height");
                        }

                        currentFilterType = 1;
                        listFragment.setData(searchTrainResponse.trains);
                        trainList = searchTrainResponse.trains;
                        listFragment.filter(mTrainListViewModel.selectType,mTrainListViewModel.checkDepStation,
                                mTrainListViewModel.checkArrStation);

                    } else {
                        currentFilterType = 0;
                        listFragment.setData(searchTrainResponse.trains);
                        trainList = searchTrainResponse.trains;

                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures are shown, as the loading fragment's error
                // view with the error code and message; other throwables change nothing on screen.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    mDateSpace.setVisibility(View.VISIBLE);
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);

                    }

                }
            }
        });

    }

    /**
     * Looks up the list fragment by the tag onCreate gives it; returns null when no fragment with
     * that tag is found.
     */
    public TrainListFragment findListFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainListFragment");
        return fragment != null ? (TrainListFragment) fragment : null;
    }

    @Override
    public LoadingFragment findLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        return fragment != null ? (LoadingFragment) fragment : null;
    }

    @Override
    public void removeLoadingFragment() {
        LoadingFragment loadingFragment = findLoadingFragment();
        if (loadingFragment != null && loadingFragment.isAdded()) {
            loadingFragment.removeSelf(getFragmentManager());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back closes the detail pane first, then a showing sort or filter popup (checked only when a
     * list fragment exists), and only then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (isDetailViewShow) {
            removeDetailFragment();
            isDetailViewShow = false;
        } else {
            if (listFragment != null) {
                if (sortPopWindow != null) {
                    if (sortPopWindow.isShowing()) {
                        sortPopWindow.dismiss();
                        return;
                    }
                }
                if (filterPopWindow != null) {
                    if (filterPopWindow.isShowing()) {
                        filterPopWindow.dismiss();
                        return;
                    }
                }
            }

            super.onBackPressed();
        }

    }


    /**
     * The title reads "departure-arrival", using siteSpell values when
     * CommonHelper.isEnlishLanuage returns true and siteName values otherwise.
     */
    public void setListTitle() {

        if(CommonHelper.isEnlishLanuage(getApplicationContext())) {
            getSupportActionBar().setTitle(mTrainListViewModel.condition.departCity.siteSpell + "-" + mTrainListViewModel.condition.arriveCity.siteSpell);
        } else {
            getSupportActionBar().setTitle(mTrainListViewModel.condition.departCity.siteName + "-" + mTrainListViewModel.condition.arriveCity.siteName);
        }
    }


    /**
     * Overlays the detail fragment for one train and shares the view model and the stored search
     * response with it; a null model does nothing. The bottom bar slides away, and on Lollipop and
     * later the status bar takes the green_2 color.
     */
    public void addDetailFragment(TrainListModel listModel) {
        if (listModel != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.green_2));
            }

            hideBottomBar();
            TrainDetailFragment detailFragment = new TrainDetailFragment();
            detailFragment.setData(listModel);
            detailFragment.setViewModel(mTrainListViewModel);
            detailFragment.setSearchData(mSearchTrainResponse);

            getFragmentManager().beginTransaction().add(R.id.detail_layout, detailFragment, "TrainDetailFragment").commitAllowingStateLoss();
            isDetailViewShow = true;
        }
    }

    /**
     * Reverses addDetailFragment: restores the train_dark_color status bar, slides the bar back,
     * removes the fragment if present and clears the flag.
     */
    public void removeDetailFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.train_dark_color));
        }
        showBottomBar();
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainDetailFragment");
        if (fragment != null) {
            TrainDetailFragment detailFragment = (TrainDetailFragment) fragment;
            getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
        isDetailViewShow = false;
    }


    /**
     * 对时间进行格式化缩小
     */
    public long disposeDate(DateTime mDateTime) {
        // Turns a DateTime into the epoch millis of its yyyy-MM-dd day at midnight in the default
        // time zone, by parsing its string form; the callers divide differences by 86,400,000 to
        // get whole days. If parsing fails, the stack trace is printed and the current time is
        // returned.
        String dateTime = "" + mDateTime;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return c.getTimeInMillis();

    }

    /**
     * Lays out stations two per row in the container with the given ID and checks those already in
     * checkStation; taps toggle a station in checkStation through disposeType.
     */
    private void addStations(View view, ArrayList stationList, ArrayList checkStation, int layoutId) {

        LinearLayout fromStationLayout = (LinearLayout) view.findViewById(layoutId);

        // Runs size/2 + 1 times. With an even count it adds size/2 pair rows and the last pass
        // adds nothing; with an odd count it adds pair rows and then one single-station row. E.g.
        // 5 stations give rows 0-1, 2-3 and 4; 4 stations give 0-1 and 2-3; an empty list adds no
        // row.
        for (int i = 0; i <= stationList.size() / 2; i++) {
            View depStationLayout = getLayoutInflater().inflate(R.layout.train_from_station_layout, null, false);
            LinearLayout trainStationOne = (LinearLayout) depStationLayout.findViewById(R.id.train_station_one);
            LinearLayout trainStationTwo = (LinearLayout) depStationLayout.findViewById(R.id.train_station_two);
            final TextView stationOne = (TextView) depStationLayout.findViewById(R.id.train_station_one_name);
            final TextView stationTwo = (TextView) depStationLayout.findViewById(R.id.train_station_two_name);
            final AppCompatCheckBox stationCheckBoxOne = (AppCompatCheckBox) depStationLayout.findViewById(R.id.train_station_one_checkbox);
            final AppCompatCheckBox stationCheckBoxTwo = (AppCompatCheckBox) depStationLayout.findViewById(R.id.train_station_two_check_box);
            trainStationOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stationCheckBoxOne.setChecked(mTrainListViewModel.disposeType(stationOne.getText().toString(), checkStation));
                }
            });
            trainStationTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stationCheckBoxTwo.setChecked(mTrainListViewModel.disposeType(stationTwo.getText().toString(), checkStation));
                }
            });
            stationCheckBoxOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stationCheckBoxOne.setChecked(mTrainListViewModel.disposeType(stationOne.getText().toString(), checkStation));
                }
            });
            stationCheckBoxTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stationCheckBoxTwo.setChecked(mTrainListViewModel.disposeType(stationTwo.getText().toString(), checkStation));
                }
            });

            if (stationList.size() % 2 == 0 && i < stationList.size() / 2) {
                stationOne.setText(stationList.get(i * 2).toString());
                stationTwo.setText(stationList.get(i * 2 + 1).toString());
                if (checkStation.size() != 0) {
                    if (checkStation.contains(stationList.get(i * 2))) {
                        stationCheckBoxOne.setChecked(true);
                    }
                    if (checkStation.contains(stationList.get(i * 2 + 1))) {
                        stationCheckBoxTwo.setChecked(true);
                    }
                }
                fromStationLayout.addView(depStationLayout);
            } else if (i == stationList.size() / 2 && stationList.size() % 2 != 0) {
                stationOne.setText(stationList.get(i * 2).toString());
                // The lone last station hides the second name and checkbox.
                stationCheckBoxTwo.setVisibility(View.GONE);
                stationTwo.setVisibility(View.GONE);
                if (checkStation.size() != 0) {
                    if (checkStation.contains(stationList.get(i * 2))) {
                        stationCheckBoxOne.setChecked(true);
                    }
                }
                fromStationLayout.addView(depStationLayout);
            } else if (stationList.size() % 2 != 0) {

                stationOne.setText(stationList.get(i * 2).toString());
                stationTwo.setText(stationList.get(i * 2 + 1).toString());
                if (checkStation.size() != 0) {
                    if (checkStation.contains(stationList.get(i * 2))) {
                        stationCheckBoxOne.setChecked(true);
                    }
                    if (checkStation.contains(stationList.get(i * 2 + 1))) {
                        stationCheckBoxTwo.setChecked(true);
                    }
                }
                fromStationLayout.addView(depStationLayout);

            }

        }
    }
}
