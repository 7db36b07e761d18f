/*
 * Shows the details of one flight (airline, aircraft type, airports, date, times, duration, stop
 * city) and lists its fare classes, then takes a chosen class through the booking checks. setData
 * must run before the view is created, because onCreateView calls setDetailData, which reads
 * listModel and condition. setDetailData adds a loading fragment tagged with this.toString(). A
 * String bus event carrying that same tag starts loadData, which loads the travel policy at most
 * once and then getMoreFlightClass. That method merges, deduplicates and sorts the classes and
 * renders them through addSubclasses. A booking tap goes through onClick, getAgainPolicy or
 * CanSellPriceTicket, showSelectTravelTypeFragment, toNextStep and finally toNextPage, sharing
 * state through mViewModel.conditionsModel, condition, the FlightDataKeeper singleton and the
 * CacheManager memory cache.
 */
package com.quarovio.android.flight.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.flight.CanSellPriceTicketResponse;
import com.quarovio.android.business.flight.FlightClassModel;
import com.quarovio.android.business.flight.FlightClassRequest;
import com.quarovio.android.business.flight.FlightClassResponse;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.business.flight.GetAPIChangeRuleResponse;
import com.quarovio.android.common.fragment.SelectTravelTypeFragment;
import com.quarovio.android.flight.activity.FlightListActivity;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.flight.model.FlightPolicyRuleModel;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;
import com.quarovio.android.flight.viewModel.FlightListViewModel;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.FlightDataKeeper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.DurationLineView;
import com.quarovio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class DetailInfoFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "DetailInfoFragment";
    private TextView mTvBack;
    private TextView mTvAirLine;
    private TextView mTvAirType;
    private TextView mTvTakeoffTime;
    private TextView mTvDepartAirPort;
    private TextView mTvData;
    private TextView mTvArriveTime;
    private TextView mTvArriveAirPort;
    private TextView mTvDuration;
    private DurationLineView mDurationLineView;
    private LinearLayout mLayoutSubClassesView;
    private View mViewStopInfoLayout;
    private View mViewAirlineLine;
    private TextView mTvStopInfoAirline;
    private View mLoadingView;

    OnClickRefreshListener onClickRefreshListener;
    FlightSearchConditionsModel condition;

    FlightListViewModel mViewModel;

    /**
     * Policy response kept only by loadData's success callback, not by getAgainPolicy; type 11 in
     * the travel-type dialog copies its booking flags back into the view model when it is
     * non-null.
     */
    CorpPolicyResponse responseSelf;

    /**
     * 是否已经获取了差旅政策
     */
    boolean isGetPolicy = false;

    /**
     * True for the return leg. It swaps the depart and arrive cities in requests and labels, uses
     * backDate, writes into the back slots of FlightDataKeeper, adds the remaining-seat check on
     * booking and the same-day time check, and skips the travel-type dialog.
     */
    boolean isBackTrip;

    /**
     * The hosting activity, captured in onCreateView; policy loading, dialogs and change-rule
     * requests all use it, so they need the view to have been created.
     */
    Context context;

    int policyLowestPrice;

    int discountRc;

    /**
     * Flight being shown; it is set by setData and read at once by onCreateView, so it must be
     * non-null before the view is built.
     */
    FlightListModel listModel;

    /**
     * Policy name and generated description joined by a comma, filled after a policy load; passed
     * to SelectTravelTypeFragment and null if no policy load has succeeded yet.
     */
    String policyDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mViewDetail = inflater.inflate(R.layout.flight_detail_fragment, null);
        // Context must be set before setDetailData and any later network callback that uses it.
        context = getActivity();
        mTvBack = (TextView) mViewDetail.findViewById(R.id.back);
        mTvBack.setOnClickListener(this);
        mTvAirLine = (TextView) mViewDetail.findViewById(R.id.air_line);
        mTvAirType = (TextView) mViewDetail.findViewById(R.id.air_type);
        mTvTakeoffTime = (TextView) mViewDetail.findViewById(R.id.take_off_time);
        mTvDepartAirPort = (TextView) mViewDetail.findViewById(R.id.take_off_airport);
        mTvData = (TextView) mViewDetail.findViewById(R.id.data);
        mTvArriveTime = (TextView) mViewDetail.findViewById(R.id.arrive_time);
        mTvArriveAirPort = (TextView) mViewDetail.findViewById(R.id.arrive_airport);
        mTvDuration = (TextView) mViewDetail.findViewById(R.id.duration);
        mDurationLineView = (DurationLineView) mViewDetail.findViewById(R.id.duration_line);
        mLayoutSubClassesView = (LinearLayout) mViewDetail.findViewById(R.id.subclass_layout);
        mViewStopInfoLayout = mViewDetail.findViewById(R.id.stop_info_layout);
        mViewAirlineLine = mViewDetail.findViewById(R.id.airline_line);
        mTvStopInfoAirline = (TextView) mViewDetail.findViewById(R.id.stop_info_airline);
        mDurationLineView.setColor(getResources().getColor(R.color.white));
        mLoadingView = mViewDetail.findViewById(R.id.loading_layout);
        // Fills the header and adds the loading fragment whose tag drives the later class load;
        // this throws if setData was not called first.
        setDetailData(listModel);
        // Registration lets onStringEvent receive bus posts; onDestroy unregisters it.
        Bus.getDefault().register(this);
        return mViewDetail;
    }

    /**
     * Binds every header view from listModel and condition, then adds the loading fragment, which
     * is the step that leads to the fare classes being fetched.
     */
    public void setDetailData(FlightListModel listModel) {
        // A stop flight shows the stop layout with the stop city and hides the plain airline line;
        // a direct flight does the reverse.
        if (listModel.stopFlightInfo != null) {
            mViewStopInfoLayout.setVisibility(View.VISIBLE);
            mViewAirlineLine.setVisibility(View.GONE);
            if (listModel.stopFlightInfo.stopItem != null) {
                mTvStopInfoAirline.setText(listModel.stopFlightInfo.stopItem.city);
            }
        } else {
            mViewStopInfoLayout.setVisibility(View.GONE);
            mViewAirlineLine.setVisibility(View.VISIBLE);
        }
        String code = listModel.airlineCode;
        String sName = FlightHelper.getAirLineShortName(code);
        //航线
        mTvAirLine.setText(sName + listModel.flight);
        //机型
        String text = "";
        // The database returns one string holding the aircraft code and name separated by a comma,
        // split at the first comma: "X,Y" gives airCraftTypeString "X" and airTypeNameString "Y".
        // The results are written back onto listModel.
        if (listModel.craftType != null) {
            DBHelper dbh = new DBHelper(getActivity().getApplicationContext());
            String type = dbh.getAirCraftType(listModel.craftType);
            listModel.airCraftTypeString = type.substring(0, type.indexOf(","));
            listModel.airTypeNameString = type.substring(type.indexOf(",") + 1, type.length());
        }
        // Each part is skipped when it is empty or is the literal text "null", so the label
        // becomes "name(code)", "name", "(code)" or empty.
        if (!TextUtils.isEmpty(listModel.airTypeNameString) && !listModel.airTypeNameString.equals("null"))
            text += listModel.airTypeNameString;
        if (!TextUtils.isEmpty(listModel.airCraftTypeString) && !listModel.airCraftTypeString.equals("null"))
            text += "(" + listModel.airCraftTypeString + ")";
        // When neither part is usable, the label falls back to the aircraft-type caption plus the
        // raw craftType value.
        if (text.equals("") || text == null) {
            text = getString(R.string.flight_type) + ":  " + listModel.craftType;
        }
        mTvAirType.setText(text);
        //起飞时间
        mTvTakeoffTime.setText(listModel.takeOffTime);
        //日期
        if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
            if (!isBackTrip) {
                mTvData.setText(condition.departDate.format("D/M"));
                mTvArriveAirPort.setText(condition.arriveCity.enName + " " + listModel.aPortCode + " " + listModel.aPortBuilding);
                mTvDepartAirPort.setText(condition.departCity.enName + " " + listModel.dPortCode + " " + listModel.dPortBuilding);
            } else {
                mTvData.setText(condition.backDate.format("D/M"));
                mTvArriveAirPort.setText(condition.departCity.enName + " " + listModel.aPortCode + " " + listModel.aPortBuilding);
                mTvDepartAirPort.setText(condition.arriveCity.enName + " " + listModel.dPortCode + " " + listModel.dPortBuilding);
            }

        } else {
            if (!isBackTrip) {
                mTvData.setText(condition.departDate.format("M月D日"));
                mTvArriveAirPort.setText(listModel.aAirportShortName + listModel.aPortBuilding);
                mTvDepartAirPort.setText(listModel.dAirportShortName + listModel.dPortBuilding);
            } else {
                mTvData.setText(condition.backDate.format("M月D日"));
                mTvArriveAirPort.setText(listModel.aAirportShortName + listModel.aPortBuilding);
                mTvDepartAirPort.setText(listModel.dAirportShortName + listModel.dPortBuilding);
            }

        }
        //到达时间
        mTvArriveTime.setText(listModel.arriveTime);
        //时长
        mTvDuration.setText(listModel.flyTime.replace("00分", ""));
        // The tag this.toString() is the string that onStringEvent later matches, so each fragment
        // instance reloads only for its own loading view.
        addLoadingFragment(R.id.loading_layout, this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
    }

    /**
     * Receives every String posted on the default bus. It acts only when the text equals this
     * instance's toString, the tag given to its loading fragment, so other fragments' posts are
     * ignored.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(this.toString())) {
            Log.e("this.toString()", this.toString());
            loadData();
        }
    }

    /**
     * Used when booking starts before any policy load has succeeded. It shows a non-cancelable
     * progress dialog and requests the policy with isNeedCache true. It copies the booking flags
     * and description into the view model and caches the response, then continues to
     * CanSellPriceTicket with the same class. Unlike loadData, it leaves responseSelf unchanged.
     */
    private void getAgainPolicy(final FlightClassModel classModel) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.isNeedCache = true;
        request.policyId = PreferencesKeeper.getUserPolicyId(context);
        UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse response) {
                progressDialog.dismissAllowingStateLoss();
                //如果是差标有航班预控，从差标里拿
                mViewModel.conditionsModel.isFltBooking = response.isFltBooking;
                mViewModel.conditionsModel.isNeedFltRC = response.isNeedFltRC;
                mViewModel.conditionsModel.insurancePolicy = response.insuranceRc;
                // toNextPage reads this cache entry, keyed by the class name, when it checks the
                // chosen class against the policy.
                CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), response);
                mViewModel.conditionsModel.policyDesc = response.policyName + "," + FlightHelper.createPolicyDesc(context, response);
                policyDesc = mViewModel.conditionsModel.policyDesc;
                isGetPolicy = true;
                CanSellPriceTicket(classModel);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable updates the progress dialog with its message; other
                // errors leave the dialog as it is.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    progressDialog.loadFailed(errorThrowable.getMessage());
                }
            }
        });

    }

    /**
     * Once a policy load has succeeded, only the classes are reloaded. Otherwise the policy is
     * requested with isNeedCache false, and the class load follows whether that request succeeds
     * or fails. On failure isGetPolicy stays false, so a later booking tap retries through
     * getAgainPolicy.
     */
    private void loadData() {
        if (isGetPolicy) {
            getMoreFlightClass();
        } else {
            CorpPolicyRequest request = new CorpPolicyRequest();
            request.isNeedCache = false;
            request.policyId = PreferencesKeeper.getUserPolicyId(context);
            UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse response) {
                    responseSelf = response;
                    //如果是差标有航班预控，从差标里拿
                    mViewModel.conditionsModel.isFltBooking = response.isFltBooking;
                    mViewModel.conditionsModel.isNeedFltRC = response.isNeedFltRC;
                    mViewModel.conditionsModel.insurancePolicy = response.insuranceRc;
                    CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), response);
                    mViewModel.conditionsModel.policyDesc = response.policyName + "," + FlightHelper.createPolicyDesc(context, response);
                    policyDesc = mViewModel.conditionsModel.policyDesc;
                    isGetPolicy = true;
                    getMoreFlightClass();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A policy failure does not block the class list; it still loads without the
                    // policy values.
                    getMoreFlightClass();
                }
            });
        }
    }

    /**
     * Requests further classes for the shown flight, with cities swapped on the return leg and
     * dates and arrival time taken from listModel. The class number and airline are left empty and
     * the flight way is "S".
     */
    private void getMoreFlightClass() {
        FlightClassRequest request = new FlightClassRequest();
        request.flight = listModel.flight;
        request.classNo = "";
        request.departCity = isBackTrip ? condition.arriveCity.code : condition.departCity.code;
        request.arriveCity = isBackTrip ? condition.departCity.code : condition.arriveCity.code;
        request.departDate = listModel.takeOffDate;
        request.arriveDate = listModel.arriveDate;
        request.arriveTime = listModel.arriveTime;
        request.airLine = "";
        request.flightWay = "S";
        FlightBussinessHelper.searchMoreFlightClass(request).subscribe(new Action1<FlightClassResponse>() {
            @Override
            public void call(FlightClassResponse flightClassResponse) {
                // The response can arrive after the fragment has been detached, and building rows
                // then would need an activity that is no longer there.
                if (isAdded()) {
                    // A new list is used so the in-place removals in filterFlightSubClasses do not
                    // shrink listModel.subClasses itself; the class objects are still shared.
                    ArrayList<FlightClassModel> subClasses = new ArrayList<>();
                    subClasses.addAll(listModel.subClasses);
                    if (flightClassResponse.subClasses.size() != 0) {
                        subClasses.addAll(flightClassResponse.subClasses);
                    }
                    final ArrayList<FlightClassModel> filterClasses = filterFlightSubClasses(subClasses);
                    // The loading fragment is removed first, and the rows are built 800 ms later,
                    // at which point the loading layout is hidden.
                    removeLoadingFragment();
                    mLayoutSubClassesView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingView.setVisibility(View.GONE);
                            addSubclasses(listModel, filterClasses);
                        }

                    }, 800);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("throwable===", "111");
                // Only a RequestErrorThrowable is shown, through the loading fragment's error
                // view, and only if that fragment is still found.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Deduplicates classes in place that share both flightClass and subClass. With the same
     * airType, the cheaper one is kept, and the later one on equal price. With different airTypes
     * and equal price, the later one is kept only if it has airType 0 and isPatNoSale 0; otherwise
     * the earlier one is kept. With different airTypes and different prices, both are kept. For
     * example, two same-airType entries at 1000 and 900 leave only the 900 one. The survivors are
     * then sorted by price.
     */
    public ArrayList<FlightClassModel> filterFlightSubClasses(ArrayList<FlightClassModel> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).flightClass.equals(list.get(i).flightClass) && list.get(j).subClass.equals(list.get(i).subClass)) {
                    if (list.get(j).airType != list.get(i).airType) {
                        if (list.get(j).adultPrice == list.get(i).adultPrice) {
                            if (list.get(j).airType == 0 && list.get(j).isPatNoSale == 0) {
                                list.remove(i);
                                // After removing index i, the next element moves into i, so j
                                // restarts from the end to compare that element against every
                                // later entry.
                                j = list.size();
                            } else {
                                list.remove(j);
                            }
                        }
                    } else {
                        if (list.get(j).adultPrice > list.get(i).adultPrice) {
                            list.remove(j);
                        } else {
                            list.remove(i);
                            j = list.size();
                        }
                    }
                }
            }
        }
        Collections.sort(list, new filterFlightComparator());
        // The policy lowest price becomes the smaller of the cheapest class and the current value,
        // truncated to int. Cheapest 650.5 against 800 stores 650, while a current value of 0
        // stays 0. On an empty list nothing is changed.
        if (list.size() > 0) {
            float lowestPrice;
            if (list.get(0).adultPrice < mViewModel.conditionsModel.policyLowestPrice) {
                lowestPrice = list.get(0).adultPrice;
            } else {
                lowestPrice = mViewModel.conditionsModel.policyLowestPrice;
            }
            mViewModel.conditionsModel.policyLowestPrice = (int) lowestPrice;
            // The depart or back slot of FlightDataKeeper is chosen from the view model's
            // isBackTrip flag, not from this fragment's field.
            if (mViewModel.isBackTrip) {
                FlightDataKeeper.getInstance().backPolicyLowestPrice = (int) lowestPrice;
            } else {
                FlightDataKeeper.getInstance().policyLowestPrice = (int) lowestPrice;
            }
        }
        return list;
    }

    /**
     * Orders classes by ascending adultPrice and returns 0 on equal prices, so the stable
     * Collections.sort keeps the earlier order of ties.
     */
    class filterFlightComparator implements Comparator<FlightClassModel> {
        @Override
        public int compare(FlightClassModel person1, FlightClassModel person2) {
            float s1 = person1.adultPrice;
            float s2 = person2.adultPrice;
            return s1 > s2 ? 1 : s1 < s2 ? -1 : 0;
        }
    }

    public void clearClass() {
        // Shows a "this class is sold out" toast and removes every class row.
        ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "该舱位已经售完");
        mLayoutSubClassesView.removeAllViews();
    }

    /**
     * Builds one row per class, replacing any earlier rows. With exactly one class, its change
     * rules are fetched and shown inline and tapping the row does nothing. With more than one,
     * tapping a row opens a dialog with that class's rules.
     */
    private void addSubclasses(final FlightListModel model, ArrayList<FlightClassModel> subClasses) {
        if (isAdded()) {
            mLayoutSubClassesView.removeAllViews();
            final int size = subClasses.size();
            for (int i = 0; i < size; i++) {
                final int index = i;
                final FlightClassModel classModel = subClasses.get(index);
                View view = getActivity().getLayoutInflater().inflate(R.layout.subclass_layout, null);
                TextView disCount = (TextView) view.findViewById(R.id.discount);
                TextView view1 = (TextView) view.findViewById(R.id.price);
                TextView flightClass = (TextView) view.findViewById(R.id.flight_class);
                TextView quantity = (TextView) view.findViewById(R.id.quantity);
                ImageView priceMark = (ImageView) view.findViewById(R.id.price_mark);
                ImageView pricePolicy = (ImageView) view.findViewById(R.id.price_policy);
                ImageView pricePlatformrate = (ImageView) view.findViewById(R.id.price_platformrate);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                TextView tgqText = (TextView) view.findViewById(R.id.tgq_text);
                View ruleView = view.findViewById(R.id.change_layout);
                LinearLayout mLayoutChangeTip = (LinearLayout) view.findViewById(R.id.change_tip_layout);
                View mViewMiddleLine = view.findViewById(R.id.middle_line);
                View classView = view.findViewById(R.id.class_layout);
                classView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (size != 1) {
                            createDialog(classModel, model, index);
                        }
                    }
                });
                PaperButton bookingBtn = (PaperButton) view.findViewById(R.id.booking_btn);
                View bottomLine = view.findViewById(R.id.bottom_line);
                // A class whose name contains "全价" (full price) shows no discount text.
                if (classModel.flightClass.contains("全价")) {
                    disCount.setText("");
                } else {
                    disCount.setText(StringUtils.getDiscountByLanguage(classModel.discount, getActivity().getApplicationContext()));
                }
                // The price is truncated to int, so 1234.9 displays as 1234 after the currency
                // string.
                int price = (int) classModel.adultPrice;
                SpannableString ss = new SpannableString(getString(R.string.rmb) + price);
                ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bookingBtn.setText(ss.toString());
                flightClass.setText(classModel.flightClass.trim());
                // The remaining-seat count appears only for 8 seats or fewer; with more than 8 the
                // view is invisible but still keeps its space.
                if (classModel.quantity > 8) {
                    quantity.setVisibility(View.INVISIBLE);
                } else {
                    quantity.setVisibility(View.VISIBLE);
                    String s = String.format(getString(R.string.train_remaining_seat), classModel.quantity);
                    quantity.setText(s);

                }
                if (size == 1) {
                    mLayoutChangeTip.setVisibility(View.INVISIBLE);
                    ruleView.setVisibility(View.VISIBLE);
                    getChangeRule(classModel, model, progressBar, tgqText);
                }
                // The last row hides its divider.
                if (i == subClasses.size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                }
                if (classModel.airType == 1) {
                    priceMark.setVisibility(View.VISIBLE);
                } else {
                    priceMark.setVisibility(View.GONE);
                }
                if (classModel.isPolicy) {
                    pricePolicy.setVisibility(View.VISIBLE);
                } else {
                    pricePolicy.setVisibility(View.GONE);
                }
                if (classModel.platformRate == 1) {
                    pricePlatformrate.setVisibility(View.VISIBLE);
                } else {
                    pricePlatformrate.setVisibility(View.GONE);
                }
                // These copies let the class carry the flight's identity once the booking button
                // hands it on by itself.
                classModel.flight = model.flight;
                classModel.takeOffDate = model.takeOffDate;
                classModel.dPortCode = model.dPortCode;
                classModel.aPortCode = model.aPortCode;
                // onClick reads the class back from this tag.
                bookingBtn.setTag(classModel);
                bookingBtn.setOnClickListener(this);
                // isPatNoSale 1 turns the button gray with "暂不可订" (not bookable for now), and
                // onClick ignores taps on it.
                if (classModel.isPatNoSale == 1) {
                    bookingBtn.setText("暂不可订");
                    bookingBtn.setColor(getResources().getColor(R.color.gray));
                }
                mLayoutSubClassesView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The cast means the host must be a FlightListActivity.
                FlightListActivity activity = (FlightListActivity) getActivity();
                activity.shrinkDetailView();
                break;
            case R.id.booking_btn:
                final FlightClassModel classModel = (FlightClassModel) view.getTag();
                if (classModel.isPatNoSale != 1) {
                    // Only the return leg checks seats: for example, 2 seats left with 3 guests
                    // shows the error and stops.
                    if (isBackTrip && classModel.quantity < GuestKeeper.getInstance().guests.size()) {
                        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                        errorDialog.setErrorText("出行人超过余票数量（" + classModel.quantity + "张），请重新选择舱位或减少出行人");
                        errorDialog.show(getFragmentManager(), "");
                        return;
                    }
                    // With no policy loaded yet, getAgainPolicy loads it first and then reaches
                    // the same CanSellPriceTicket call.
                    if (!isGetPolicy) {
                        getAgainPolicy(classModel);
                    } else {
                        CanSellPriceTicket(classModel);
                    }
                }
                break;
        }

    }

    /**
     * Opens a dialog whose rule text is filled by getChangeRule, either at once from the class's
     * cached text or when the request returns.
     */
    public void createDialog(FlightClassModel model, FlightListModel listModel, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.flight_rule_dialog, null, false);
        ProgressBar dialogProgressBar = (ProgressBar) view.findViewById(R.id.dialog_progress_bar);
        TextView dialogTgqText = (TextView) view.findViewById(R.id.dialog_tgq_text);
        getChangeRule(model, listModel, dialogProgressBar, dialogTgqText);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, false);
        builder.title(R.string.flight_rule);
        builder.positiveText(R.string.ok);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Checks with the server whether the class can still be sold. After the success message
     * auto-dismisses, the response decides the next step. When isVIBE is false, the travel-type
     * step opens. When comparePrice is true and noBook is false, lowPrice reloads the list and
     * anything else opens the travel-type step. Every other case reloads with a different toast.
     */
    public void CanSellPriceTicket(final FlightClassModel classModel) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");
        progressDialog.setMessage(getString(R.string.flight_get));
        mViewModel.canSellPriceTicket(classModel).subscribe(new Action1<CanSellPriceTicketResponse>() {
            @Override
            public void call(final CanSellPriceTicketResponse response) {
                progressDialog.loadSuccess(getString(R.string.login_tip_success));
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!response.data.isVIBE) {
                            showSelectTravelTypeFragment(classModel);
                        } else if (response.data.comparePrice && !response.data.noBook) {
                            if (response.data.lowPrice) {
                                ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error2));
                                mLayoutSubClassesView.removeAllViews();
                                // A reload clears the rows, shows the loading layout and adds a
                                // new loading fragment with the same tag, so the bus cycle fetches
                                // the classes again.
                                mLoadingView.setVisibility(View.VISIBLE);
                                addLoadingFragment(R.id.loading_layout, DetailInfoFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
                            } else {
                                showSelectTravelTypeFragment(classModel);
                            }
                        } else {
                            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error1));
                            mLayoutSubClassesView.removeAllViews();
                            mLoadingView.setVisibility(View.VISIBLE);
                            addLoadingFragment(R.id.loading_layout, DetailInfoFragment.this.toString(), ContextCompat.getColor(getActivity(), R.color.blue));
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // "失败" (failed) is the fallback text when the error carries no request message.
                String errorCode = "失败";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    errorCode = errorThrowable.getMessage();
                }
                progressDialog.loadFailed(errorCode);
            }
        });
    }

    /**
     * The outbound leg asks for the travel type; the return leg goes straight to toNextStep. Type
     * 11 marks public travel for oneself, with hasPolicy set when a policy id is stored, and
     * re-applies responseSelf's flags. Type 22 marks public travel for others and hands off to the
     * view model's intentActivity instead of toNextStep. Type 33 clears the guests and marks the
     * trip as neither public nor under policy. Any other value only dismisses the dialog.
     */
    private void showSelectTravelTypeFragment(final FlightClassModel classModel) {
        if (!isBackTrip) {
            final SelectTravelTypeFragment selectTravelTypeFragment = new SelectTravelTypeFragment();
            selectTravelTypeFragment.setSelfPolicyDesc(policyDesc,0);
            selectTravelTypeFragment.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
                @Override
                public void onConfirmed(int type) {
                    switch (type) {
                        case 11:
                            condition.isForPublic = true;
                            condition.isForSelf = true;
                            // A stored policy id of 0 means no policy applies.
                            condition.hasPolicy = PreferencesKeeper.getUserPolicyId(getActivity().getApplicationContext()) == 0 ? false : true;
                            if (responseSelf != null) {
                                //如果是差标有航班预控，从差标里拿
                                mViewModel.conditionsModel.isFltBooking = responseSelf.isFltBooking;
                                mViewModel.conditionsModel.isNeedFltRC = responseSelf.isNeedFltRC;
                                mViewModel.conditionsModel.insurancePolicy = responseSelf.insuranceRc;
                            }
                            toNextStep(classModel);
                            break;
                        case 22:
                            condition.isForPublic = true;
                            condition.isForSelf = false;
                            mViewModel.intentActivity((FlightListActivity) getActivity(), classModel, isBackTrip);
                            break;
                        case 33:
                            GuestKeeper.getInstance().guests.clear();
                            condition.hasPolicy = false;
                            condition.isForPublic = false;
                            toNextStep(classModel);
                            break;
                    }
                    selectTravelTypeFragment.dismissAllowingStateLoss();
                }
            });
            BaseActivity activity = (BaseActivity) getActivity();
            selectTravelTypeFragment.show(activity.getSupportFragmentManager(), "");

        } else {
            toNextStep(classModel);
        }
    }

    /**
     * Reuses changeRuleText cached on the class model when it is present. Otherwise it fetches the
     * rules and builds one "label:value" line each for refund, postponement (cDate) and
     * endorsement (transfer), in that order and skipping empty values. The result is stored back
     * on the model, so later dialogs show it at once. When all three values are empty, the cached
     * text stays empty and the next call fetches again.
     */
    private void getChangeRule(final FlightClassModel model, final FlightListModel listModel, final ProgressBar progressBar, final TextView changeText) {

        if (!StringUtils.isEmpty(model.changeRuleText)) {
            progressBar.setVisibility(View.GONE);
            changeText.setVisibility(View.VISIBLE);
            changeText.setText(model.changeRuleText);
        } else {
            mViewModel.refundInfo(context, model, listModel).subscribe(new Action1<GetAPIChangeRuleResponse>() {
                @Override
                public void call(GetAPIChangeRuleResponse response) {
                    String string1 = response.rule.cDate;
                    String string2 = response.rule.refund;
                    String string3 = response.rule.transfer;
                    StringBuilder builder = new StringBuilder();
                    if (!StringUtils.isEmpty(string2)) {
                        builder.append(getString(R.string.flight_rule_refund) + ":").append(string2).append("\n");
                    }
                    if (!StringUtils.isEmpty(string1)) {
                        builder.append(getString(R.string.flight_rule_postponed) + ":").append(string1).append("\n");
                    }
                    if (!StringUtils.isEmpty(string3)) {
                        builder.append(getString(R.string.flight_rule_endorse) + ":").append(string3).append("\n");
                    }
                    String result = builder.toString();
                    model.changeRuleText = result;
                    progressBar.setVisibility(View.GONE);
                    changeText.setVisibility(View.VISIBLE);
                    changeText.setText(result);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only a RequestErrorThrowable is handled; an empty message falls back to
                    // "获取数据失败" (failed to get data).
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMsg = requestErrorThrowable.getMessage();
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = "获取数据失败";
                        }
                        progressBar.setVisibility(View.GONE);
                        changeText.setText(errorMsg);
                    }
                }
            });
        }

    }

    /**
     * When the return flight is on the same day as the outbound one, it compares the outbound
     * arrival with the return takeoff, both from FlightDataKeeper. With an arrival at 10:00, a
     * return at 09:50 or 10:00 is refused, 10:20 asks for confirmation, and 10:40 goes straight
     * on.
     */
    protected void toNextStep(FlightClassModel model) {
        if (isBackTrip) {
            if (condition.departDate.isSameDayAs(condition.backDate)) {
                String dAtime = FlightDataKeeper.getInstance().departListData.arriveTime;
                DateTime dArriveTime = new DateTime(dAtime + ":00");
                dArriveTime = dArriveTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                DateTime plusTime = dArriveTime.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);
                DateTime aDepartTime = new DateTime(FlightDataKeeper.getInstance().backListData.takeOffTime + ":00");
                aDepartTime = aDepartTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                if (aDepartTime.lteq(dArriveTime)) {
                    showErrorDialog(getString(R.string.tip_back_time_error));
                    return;
                } else if (aDepartTime.lt(plusTime)) {
                    showConfirmDialog(String.format(getString(R.string.tip_back_time_close), dAtime), model);
                    return;
                }
            }
        }
        toNextPage(model);
    }

    /**
     * Stores the chosen class in the depart or back slot, and treats a missing isNeedFltRC as "F".
     * The policy check runs only for public travel under a policy when isNeedFltRC is not "F". It
     * uses condition.policyLowestPrice, the cached policy and the trip date. A legal result passes
     * null onward; otherwise the result is passed with the isFltBooking flag.
     */
    private void toNextPage(FlightClassModel model) {
        if (isBackTrip) {
            FlightDataKeeper.getInstance().backFlightClass = model;
        } else {
            FlightDataKeeper.getInstance().departFlightClass = model;
        }
        if (condition.isNeedFltRC == null) {
            condition.isNeedFltRC = "F";
        }
        if (condition.isForPublic && condition.hasPolicy && !"F".equals(condition.isNeedFltRC)) {
            CorpPolicyResponse policy = (CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
            FlightPolicyRuleModel resultModel = FlightHelper.checkPolicyRule(model, condition.policyLowestPrice, policy, isBackTrip ? condition.backDate : condition.departDate);
            if (resultModel.isLegal) {
                FlightHelper.toNextPage(getActivity(), isBackTrip, condition, null);
            } else {
                resultModel.isFltBooking = condition.isFltBooking;
                FlightHelper.toNextPage(getActivity(), isBackTrip, condition, resultModel);
            }
        } else {
            FlightHelper.toNextPage(getActivity(), isBackTrip, condition, null);
        }
    }

    /**
     * Confirming moves on to toNextPage, so the time checks are not repeated.
     */
    private void showConfirmDialog(String msg, final FlightClassModel model) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(msg);
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                toNextPage(model);
            }
        });
        fragment.show(getActivity().getFragmentManager(), "");
    }

    /**
     * Shows the message only, with no buttons set.
     */
    private void showErrorDialog(String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.content(msg);
        builder.show();
    }

    /**
     * Stores these references for later use; it must be called before the fragment's view is
     * created.
     */
    public void setData(FlightListViewModel mViewModel, boolean isBackTrip, FlightSearchConditionsModel condition, FlightListModel listModel, int policyLowestPrice, int discountRc) {
        this.mViewModel = mViewModel;
        this.isBackTrip = isBackTrip;
        this.condition = condition;
        this.listModel = listModel;
        this.policyLowestPrice = policyLowestPrice;
        this.discountRc = discountRc;
    }

    public void setOnClickRefreshListener(OnClickRefreshListener callBack) {
        this.onClickRefreshListener = callBack;
    }

    /**
     * Unregisters from the bus so no more events reach this instance, then hands the fragment to
     * LeakCanary's RefWatcher to check that it gets garbage collected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public interface OnClickRefreshListener {
        void onClickRefresh(FlightListModel model);
    }
}
