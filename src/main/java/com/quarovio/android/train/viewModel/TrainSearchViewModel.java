/*
 * Holds the train search condition and the city-swap state behind the search screen. initCity must
 * run first, since every other method reads condition. After changeCity the two city rows have
 * slid past each other, so the row bound to departView sits where the arrival row was. updateCity
 * and addCityListFragment use isChange to map between rows and the departCity and arriveCity
 * fields. The date picker is shown and removed as a fragment found by its tag, and checkCondition
 * prepares the condition just before a search.
 */
package com.quarovio.android.train.viewModel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.CityListActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * 火车票查询页的数据：出发到达城市、出发日期，以及两城互换的状态。
 * 互换（isChange）时两行城市互相滑过，condition 的出发城市显示在到达那一行的 TextView 里
 */
public class TrainSearchViewModel {
    private Activity activity;
    private TrainConditionModel condition;
    /** 城市两行是否处于互换后的位置 */
    private boolean isChange = false;
    /** 正在选的是出发城市（按被点的那一行算，不管是否互换） */
    public boolean isSelectDepartCity;

    public TrainSearchViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a fresh condition whose depart and arrive cities are its fromCity and toCity. It is
     * returned so the page works on the same object.
     */
    public TrainConditionModel initCity() {
        condition = new TrainConditionModel();
        condition.departCity = condition.fromCity;
        condition.arriveCity = condition.toCity;
        return condition;
    }

    private String getCityName(TrainCityModel city) {
        // An English UI shows the city's spelling; any other language shows its name.
        return CommonHelper.isEnlishLanuage(activity) ? city.siteSpell : city.siteName;
    }

    /**
     * 互换时先把 condition 的两城对调回显示位置（出发城市在左边那一行），再写两行的文字
     */
    public void updateCity(TextView departView, TextView arriveView) {
        // Trace: with isChange true and departCity A, arriveCity B on entry, the swap leaves
        // departCity B and arriveCity A. departView then shows A, and arriveView, now on the left,
        // shows B, the departure. Each call made while swapped flips the two fields again.
        if (isChange) {
            TrainCityModel tmp = condition.departCity;
            condition.departCity = condition.arriveCity;
            condition.arriveCity = tmp;
        }
        departView.setText(getCityName(isChange ? condition.arriveCity : condition.departCity));
        arriveView.setText(getCityName(isChange ? condition.departCity : condition.arriveCity));
    }

    public void setDate(TextView dateView, Activity activity) {
        // Shows the date in date4j "YYYY-MM-DD" form, followed by its weekday from DateUtils.
        dateView.setText(condition.departDate.format("YYYY-MM-DD") + " "
                + DateUtils.getWeek(activity, condition.departDate.format("YYYY-MM-DD")));
    }

    public void showDataPicker(final TextView dateView, final Activity activity) {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setSelectType(3);
        datePicker.setSingleChoice(true);
        datePicker.setSelectedDate(condition.departDate, null);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker(activity);
            }
        });
        // A picked date is stored and shown, then the picker is closed. Only fromDate is used.
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                condition.departDate = fromDate;
                setDate(dateView, activity);
                hideDatePicker(activity);
            }
        });
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved. The tag is what hideDatePicker looks up.
        activity.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .commitAllowingStateLoss();
    }

    private void hideDatePicker(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("DatePickerFragment");
        // When the picker is already gone, nothing happens, so a second close request does
        // nothing.
        if (fragment != null) {
            activity.getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 打开城市列表；结果（2，"model"）由页面的 onActivityResult 接收
     */
    public void addCityListFragment(boolean isSelectDepartCity) {
        // The flag is XORed with isChange. For example, after a swap, tapping the depart row sends
        // true != true, which is false, so the list treats it as the arrival city; without a swap
        // the flag passes through unchanged. The public field of the same name is not updated
        // here.
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra("businessType", 2);
        // 互换后被点的那一行显示的是另一边的城市
        intent.putExtra("isSelectDepartCity", isSelectDepartCity != isChange);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * 两城互换：对调 condition 的两城，两行各自滑到对方的位置，提示文字也对调
     */
    public void changeCity(LinearLayout departLayout, LinearLayout arriveLayout, TextView departCity,
                           TextView arriveCity, TextView departHint, TextView arriveHint) {
        // State and cities flip first, so the animation targets and hint texts below follow the
        // new state.
        isChange = !isChange;
        TrainCityModel tmp = condition.departCity;
        condition.departCity = condition.arriveCity;
        condition.arriveCity = tmp;
        // Example: row lefts of 40 and 400 give a distance of 360, so when swapped the depart row
        // moves +360 and the arrive row -360. The targets are absolute, so swapping back animates
        // both rows to 0.
        float distance = arriveLayout.getLeft() - departLayout.getLeft();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(ObjectAnimator.ofFloat(departLayout, View.TRANSLATION_X, isChange ? distance : 0),
                ObjectAnimator.ofFloat(arriveLayout, View.TRANSLATION_X, isChange ? -distance : 0));
        set.start();
        departHint.setText(isChange ? R.string.flight_dynamic_arr : R.string.depart);
        arriveHint.setText(isChange ? R.string.depart : R.string.flight_dynamic_arr);
    }

    public boolean getChange() {
        return isChange;
    }

    public boolean isDataValid() {
        // Cities count as the same when their siteName matches; then an error dialog is shown and
        // false is returned.
        if (condition.departCity.siteName.equals(condition.arriveCity.siteName)) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(activity.getString(R.string.city_error));
            dialog.show(activity.getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * 查询前的整理：页面停留过了零点时出发日期不早于今天；记下这次的出发和到达城市
     */
    public void checkCondition() {
        DateTime today = DateUtils.getCurrentDate();
        // A date before today, possible if the page stayed open past midnight, becomes today.
        // Today or later is kept.
        if (condition.departDate.lt(today)) {
            condition.departDate = today;
        }
        RealmHelper realmHelper = new RealmHelper(activity);
        // The departure is recorded with true and the arrival with false.
        realmHelper.insertTrainCityHistory(condition.departCity, true);
        realmHelper.insertTrainCityHistory(condition.arriveCity, false);
    }
}
