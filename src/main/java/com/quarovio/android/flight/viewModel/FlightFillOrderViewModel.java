/*
 * Backs the flight order-filling screen. It fetches corporate cost data, contacts, user info and
 * insurance, keeps most results in public fields, and reports success or a request error through
 * the single OnFlightFillOrderListener, so that listener must be set before any fetch starts. The
 * other methods read the shared GuestKeeper passenger list, the FlightDataKeeper flight selection
 * and the base class's conditionsModel. From these they total prices, build styled price labels,
 * decide whether insurance may be ticked, validate the order and assign cost centers to
 * passengers. initCostCenterPassengers looks passengers up in a map keyed by the same ids that
 * getCosterCenterUids collects.
 */
package com.quarovio.android.flight.viewModel;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.CostCenterSelectItem;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.GetCorpNoteToolTipResponse;
import com.quarovio.android.business.account.GetInsuranceModel;
import com.quarovio.android.business.account.GetInsuranceRequest;
import com.quarovio.android.business.account.GetInsuranceResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.business.flight.CorpAddressModel;
import com.quarovio.android.business.flight.DeliveryModel;
import com.quarovio.android.business.flight.FlightClassModel;
import com.quarovio.android.business.flight.GetDeliveryTypesRequest;
import com.quarovio.android.business.flight.GetDeliveryTypesResponse;
import com.quarovio.android.business.flight.SaveOnlineOrderRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderResponse;
import com.quarovio.android.business.flight.ZQAddressModel;
import com.quarovio.android.flight.activity.FlightFillOrderActivity;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.flight.model.FlightPolicyRuleModel;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.FlightDataKeeper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

public class FlightFillOrderViewModel extends FlightBaseViewModel {

    /**
     * The callback does not say which fetch completed; success always arrives with a null errMsg.
     */
    public interface OnFlightFillOrderListener {
        void OnFlightFillOrder(boolean isSuccess, String errMsg);
    }

    public GetContactResponse getContactResponse;
    /**
     * Error code of the last failed getContact request; a later success leaves it unchanged.
     */
    public int getContactCode;
    public ZQAddressModel zqAddressModel;
    /**
     * Written only by checkInsurance, so it stays false until that method runs.
     */
    public boolean hasInsurance = false;
    public CommonDeliveryAddressModel commonDeliveryAddress;
    public GetInsuranceResponse getInsuranceResponse;
    public DeliveryModel deliveryTypeModel;
    public GetCorpCostResponse getCorpCostResponse;
    public GetCorpNoteToolTipResponse corpNoteToolTipResponse;
    public CorpAddressModel corpAddressModel;
    /**
     * Error code of the last failed getCorpCost request; a later success leaves it unchanged.
     */
    public int corpCostCode;
    public OnFlightFillOrderListener mOnFlightFillOrderListener;

    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
    }

    /**
     * Uses the corp id held in preferences. On success the response is stored before the listener
     * is told, so the listener can read getCorpCostResponse. A RequestErrorThrowable stores its
     * code and passes its message on; any other throwable never reaches the listener.
     */
    public void getCorpCost(FlightFillOrderActivity context) {
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = PreferencesKeeper.getUserCropId(context.getApplicationContext());
        UserBusinessHelper.getCorpCost(request)
                .subscribe(new Action1<GetCorpCostResponse>() {
                    @Override
                    public void call(GetCorpCostResponse response) {
                        getCorpCostResponse = response;
                        mOnFlightFillOrderListener.OnFlightFillOrder(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rerror = (RequestErrorThrowable) throwable;
                            corpCostCode = rerror.getErrorCode();
                            mOnFlightFillOrderListener.OnFlightFillOrder(false, rerror.getMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as getCorpCost, but the corp id comes from the caller and failures set
     * getContactCode.
     */
    public void getContact(int CorpID) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = CorpID;
        UserBusinessHelper.getContact(request)
                .subscribe(new Action1<GetContactResponse>() {
                    @Override
                    public void call(GetContactResponse response) {
                        getContactResponse = response;
                        mOnFlightFillOrderListener.OnFlightFillOrder(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rerror = (RequestErrorThrowable) throwable;
                            getContactCode = rerror.getErrorCode();
                            mOnFlightFillOrderListener.OnFlightFillOrder(false, rerror.getMessage());
                        }
                    }
                });
    }

    /**
     * The OTA type is read from FlightDataKeeper's departure list data, so that data must be set
     * before this call; the caller subscribes to the result.
     */
    public Observable<GetDeliveryTypesResponse> getDeliveryType() {
        GetDeliveryTypesRequest request = new GetDeliveryTypesRequest();
        request.oTAType = FlightDataKeeper.getInstance().departListData.OTAType;
        return FlightBussinessHelper.getDeliveryTypes(request);
    }

    public Observable<SaveOnlineOrderResponse> saveFlightOrder(SaveOnlineOrderRequest request) {
        return FlightBussinessHelper.saveFlightOrder(request);
    }

    /**
     * Only signals the listener; the UserInfoResponse is not kept in this class.
     */
    public void getUserInfo() {
        UserInfoRequest request = new UserInfoRequest();
        UserBusinessHelper.getUserLoginInfo(request)
                .subscribe(new Action1<UserInfoResponse>() {

                    @Override
                    public void call(UserInfoResponse response) {
                        mOnFlightFillOrderListener.OnFlightFillOrder(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable rerror = (RequestErrorThrowable) throwable;
                            mOnFlightFillOrderListener.OnFlightFillOrder(false, rerror.getMessage());

                        }
                    }
                });
    }

    /**
     * A failed request reaches the listener with its message; getInsuranceResponse keeps its
     * previous value.
     */
    public void getInsurance() {
        GetInsuranceRequest request = new GetInsuranceRequest();
        UserBusinessHelper.getInsurance(request)
                .subscribe(new Action1<GetInsuranceResponse>() {
                    @Override
                    public void call(GetInsuranceResponse response) {
                        getInsuranceResponse = response;
                        mOnFlightFillOrderListener.OnFlightFillOrder(true, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            // Unlike the other fetches, no error code is stored here.
                            mOnFlightFillOrderListener.OnFlightFillOrder(false, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * For each passenger with a cost center, copies costHeads and id from every item whose
     * itemText equals that cost center's itemText, so the last matching item wins. Passengers
     * without a cost center are skipped. The list is changed in place and the same instance is
     * returned.
     */
    public ArrayList<PersonModel> getPassengerCost(ArrayList<PersonModel> model, ArrayList<CostCenterSelectItem> itemModel) {
        for (int i = 0; i < model.size(); i++) {
            for (int j = 0; j < itemModel.size(); j++) {
                if (model.get(i).costCenter != null && model.get(i).costCenter.itemText.equals(itemModel.get(j).itemText)) {
                    model.get(i).costCenter.costHeads = itemModel.get(j).costHeads;
                    model.get(i).costId = itemModel.get(j).id;
                }
            }
        }
        return model;
    }

    /**
     * Each passenger pays adult price plus adult tax plus service fee for the departure leg, and
     * the same again for the return leg on a round trip. That sum is multiplied by the guest
     * count, then insurancePrice and tax are added. When a delivery type is given, m is added once
     * one-way and twice on a round trip. Example: one-way, 800+50+20, two guests, insurance 40,
     * tax 0, type set, m 10 gives 870*2+40+10 = 1790.
     */
    public SpannableString totalPrice(Context context, int insurancePrice, int tax, DeliveryModel type, double m) {


        //最终价格
        int personNumber = GuestKeeper.getInstance().guests.size();
        FlightDataKeeper flightData = FlightDataKeeper.getInstance();
        float departPrice = flightData.departFlightClass.adultPrice + flightData.departFlightClass.adultTax + flightData.departFlightClass.serverFee;
        float backPrice = 0;
        if (!conditionsModel.isSingleTrip) {
            // backFlightClass is read only for round trips.
            backPrice = flightData.backFlightClass.adultPrice + flightData.backFlightClass.adultTax + flightData.backFlightClass.serverFee;
        }
        float totalPrice = (departPrice + backPrice) * personNumber + insurancePrice + tax;
        if (type != null) {
            if (!conditionsModel.isSingleTrip) {
                totalPrice = (float) (totalPrice + (2 * m));
            } else {
                totalPrice = (float) (totalPrice + m);
            }
        }

        String price = context.getString(R.string.rmb) + StringUtils.formatDouble1(totalPrice);

        SpannableString spanString1 = new SpannableString(price);

        // Shrinks only the first character of the label, the R.string.rmb prefix, to 12sp.
        spanString1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString1;
    }

    /**
     * 保险价格计算
     */
    public int calculateInsurancePrice(GetInsuranceModel insuranceModel) {
        // Returns insOnePrice, doubled for a round trip, when buyInsuranceNumber is positive, and
        // otherwise 0. The count does not scale the price: insOnePrice 20 on a round trip gives 40
        // however many are bought.
        int insurance = 0;
        if (insuranceModel.buyInsuranceNumber > 0) {
            if (!conditionsModel.isSingleTrip) {
                insurance = insuranceModel.insOnePrice * 2;
            } else {
                insurance = insuranceModel.insOnePrice;
            }

        }
        return insurance;
    }

    /**
     * 获取所有人选择保险的价格
     */
    public int getAllPersonInsurancePrice() {
        // Adds insOnePrice for each guest who has an insurance chosen, then doubles the sum for
        // round trips. Example: guests at 20 and 20 plus one uninsured, round trip, gives
        // (20+20)*2 = 80.
        int price = 0;
        ArrayList<PersonModel> selectedGuest = GuestKeeper.getInstance().guests;
        for (PersonModel p : selectedGuest) {
            if (p.insurance != null) {
                price += p.insurance.insOnePrice;
            }
        }
        if (conditionsModel.isSingleTrip) {
            price = price * 1;
        } else {
            price = price * 2;
        }
        return price;
    }

    /**
     * Private trips always allow insurance. Public trips booked for others allow it when the
     * executor has no policy (policyId 0), or when its insuranceRc is "T" in any case. Public
     * trips for oneself need a cached CorpPolicyResponse and an insurancePolicy of "T", ignoring
     * case.
     */
    public void checkInsurance() {
        //判断能否勾选保险
        if (!conditionsModel.isForPublic) {
            //如果是因私，就不需要判断保险
            hasInsurance = true;
        } else {
            //如果是公票需要判断是否能勾选保险
            if (!conditionsModel.isForSelf) {
                //如果不是给自己买，就需要判断是否有保险策略。
                if (GuestKeeper.getInstance().executor.policyId == 0) {
                    //如果没查策略，应该显示勾选保险
                    hasInsurance = true;
                } else {
                    hasInsurance = "T".equalsIgnoreCase(GuestKeeper.getInstance().executor.insuranceRc);
                }
            } else {
                //如果是公票给自己买，就要看公司策略里面是否允许购买保险
                ResponseData data = CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());

                if (data == null) {
                    //如果没取到公司策略，保险选项应该为不高亮不勾选。
                    hasInsurance = false;
                } else {
                    hasInsurance = "T".equalsIgnoreCase(conditionsModel.insurancePolicy);
                }
            }

        }
    }

    /**
     * 价钱动态缩放
     */
    public SpannableString taxPriceStyle(FlightClassModel classModel, Context context) {
        // Adult tax is cut to an int, so 50.9 shows as ￥50.
        String u = "￥" + (int) classModel.adultTax;
        SpannableString spanString = new SpannableString(u);
        spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Marks one character at the last place the R.string.rmb text starts.
        int p = u.lastIndexOf(context.getString(R.string.rmb));
        spanString.setSpan(new AbsoluteSizeSpan(12, true), p, p + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 价钱动态缩放
     */
    public SpannableString amountPriceStyle(FlightClassModel classModel) {
        // Adult price is cut to an int, and only the leading sign is shrunk to 12sp.
        String u = "￥" + (int) classModel.adultPrice;
        SpannableString s = new SpannableString(u);
        s.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 价钱动态缩放
     */
    public SpannableStringBuilder servePriceStyle(Context context, ArrayList<PersonModel> selectedGuest) {
        FlightDataKeeper flightData = FlightDataKeeper.getInstance();
        // Uses the departure class fee only, printed as a float; 20 shows as "￥20.0/份".
        String u = "￥" + flightData.departFlightClass.serverFee + "/份";
        SpannableString spanString = new SpannableString(u);
        spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int p = u.lastIndexOf(context.getString(R.string.rmb));

        spanString.setSpan(new AbsoluteSizeSpan(12, true), p, p + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Everything from the slash on is drawn at 14sp and in the normal_day color. For "￥20.0/份"
        // the index is 5, so the spans cover "/份".
        int index = u.lastIndexOf("/");
        spanString.setSpan(new AbsoluteSizeSpan(14, true), index, u.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder style = new SpannableStringBuilder(spanString);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), index, u.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * 价钱动态缩放
     */
    public SpannableString BoardingPriceStyle(Context context) {

        // Fixed unit price of 1.0. The slash of "￥1.0/" sits at index 4, so the color covers the
        // slash and the people text.
        String uu = "￥" + 1.0 + "/" + context.getString(R.string.flight_people);
        SpannableStringBuilder style = new SpannableStringBuilder(uu);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), 4, style.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        SpannableString spanString1 = new SpannableString(style);
        spanString1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // u1 equals uu, so index1 is also 4 and the 12sp span covers the same suffix as the color.
        String u1 = "￥" + 1.0 + "/" + context.getString(R.string.flight_people);
        int index1 = u1.lastIndexOf("/");
        SpannableString spanString2 = new SpannableString(spanString1);
        spanString2.setSpan(new AbsoluteSizeSpan(12, true), index1, u1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString2;
    }

    /**
     * 保险动态缩放
     */
    public SpannableString insurancePriceStyle(Context context, GetInsuranceModel getInsuranceResponse) {
        // Each new SpannableString copies the spans of its source. The result has the sign at 12sp
        // and the "/" plus flight_copy suffix both colored and at 12sp.
        String ui = "￥" + getInsuranceResponse.insOnePrice + "/" + context.getString(R.string.flight_copy);
        int index = ui.lastIndexOf("/");
        SpannableStringBuilder styleInsurance = new SpannableStringBuilder(ui);
        styleInsurance.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_day)), index, ui.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        SpannableString spanStringInsurance = new SpannableString(styleInsurance);
        spanStringInsurance.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssss = new SpannableString(spanStringInsurance);
        ssss.setSpan(new AbsoluteSizeSpan(12, true), index, ui.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssss;
    }



    /**
     * Returns the first problem found as a message, or an empty string when the order may go on.
     * For public trips with a policy, it first checks the departure rule and then, when isBackTrip
     * is set, the return rule. Each rule fails if it is broken with no reason stored in
     * FlightDataKeeper, or if booking is not allowed. After that come public guests without a cost
     * center, then a missing approval while the approval view is visible, and otherwise SMS guests
     * with an empty mobile.
     */
    public String checkValue(Context context, FlightPolicyRuleModel data, FlightPolicyRuleModel backData
            , boolean isBackTrip, PersonModel selectApprovalModel, int selectApprovalVisibility) {
        String hint = "";

        if (conditionsModel.isForPublic && conditionsModel.hasPolicy) {
            FlightDataKeeper flightKeeper = FlightDataKeeper.getInstance();
            if (data != null) {
                if (!data.isPreDaysLegal && flightKeeper.preDaysReason == null) {
                    return context.getString(R.string.reason_predays_title);
                }
                if (!data.isPriceLegal && flightKeeper.priceReason == null) {
                    return context.getString(R.string.reason_price_title);
                }
                if (!data.isDiscountLegal && flightKeeper.discountReason == null) {
                    return context.getString(R.string.reason_discount_title);
                }
                // Needs exactly "T", case-sensitive; null also blocks booking.
                if (!"T".equals((data.isFltBooking))) {
                    return context.getString(R.string.can_not_booking);
                }
            }

            //是否检查返程。
            if (backData != null && isBackTrip) {
                FlightDataKeeper flightKeeper1 = FlightDataKeeper.getInstance();
                if (!backData.isPreDaysLegal && flightKeeper1.backPreDaysReason == null) {
                    return context.getString(R.string.reason_predays_title);
                }
                if (!backData.isPriceLegal && flightKeeper1.backPriceReason == null) {
                    return context.getString(R.string.reason_price_title);
                }
                if (!backData.isDiscountLegal && flightKeeper1.backDiscountReason == null) {
                    return context.getString(R.string.reason_discount_title);
                }
                if (!"T".equals((backData.isFltBooking))) {
                    return context.getString(R.string.can_not_booking);
                }
            }
        }

        //有成本中心乘机人姓名后面要加提示
        if (conditionsModel.isForPublic) {
            ArrayList<PersonModel> selectedGuest = GuestKeeper.getInstance().guests;
            for (PersonModel p : selectedGuest) {
                if (p.costCenterModel == null) {
                    return p.applyUserName + context.getString(R.string.select_costCenter);
                }
            }
        }


        // The SMS check in the else branch runs only when this approval check does not fail.
        if (conditionsModel.isForPublic && selectApprovalModel == null && selectApprovalVisibility == View.VISIBLE) {
            return context.getString(R.string.select_approval1);
        } else {
            ArrayList<PersonModel> selectedGuest = GuestKeeper.getInstance().guests;
            for (PersonModel p : selectedGuest) {
                //乘机人给手机发短信，需要填写手机号，否则手机号不能为空。
                if (p.isSendSMS) {
                    if (StringUtils.isEmpty(p.mobile)) {
                        return p.applyUserName + " " + "请填写手机号码";
                    }
                }
            }
        }

        return hint;
    }

    /**
     * Returns false at the first character that is in the special set, and true otherwise,
     * including for an empty string.
     */
    public boolean checkSpeical(String s) {
        for (int i = 0; i < s.length(); i++) {

            String temp = String.valueOf(s.charAt(i));
            if (isCheckSpeicalSucess(temp)) {
                return false;
            }

        }
        return true;
    }

    /**
     * matches() needs the whole input to match one character of the class, which holds ASCII and
     * full-width punctuation, so only single-character strings can match.
     */
    public boolean isCheckSpeicalSucess(String str) {
        // 判断是否为特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}\':;\',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // Compiled again on every call, which means once per character checked by checkSpeical.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Employees add their own corpUID and other guests add selfCorpUid. The set drops duplicates,
     * so two employees of one corp plus a non-employee give at most two ids. HashSet sets no order
     * for the array.
     */
    public String[] getCosterCenterUids(String selfCorpUid) {
        Set<String> uids = new HashSet<>();
        ArrayList<PersonModel> selectedGuest = GuestKeeper.getInstance().guests;
        for (PersonModel person : selectedGuest) {
            if (person.isEmployee) {
                uids.add(person.corpUID);
            } else {
                uids.add(selfCorpUid);
            }
        }
        return uids.toArray(new String[uids.size()]);
    }

    /**
     * Each guest gets the array stored under its corpUID if an employee, or under selfCorpId
     * otherwise; a missing key gives null. A nonzero defaultCostCenter selects the first model
     * with that CostCenterListId; otherwise costCenterModel is left as it was.
     */
    public void initCostCenterPassengers(HashMap<String, GetCostCenterModel[]> getCostCenterModels, String selfCorpId) {
        ArrayList<PersonModel> selectedGuest = GuestKeeper.getInstance().guests;
        for (PersonModel person : selectedGuest) {
            if (person.isEmployee) {
                person.getCostCenterModels = getCostCenterModels.get(person.corpUID);
            } else {
                person.getCostCenterModels = getCostCenterModels.get(selfCorpId);
            }
            // 初始化成本中心
            if (person.defaultCostCenter != 0) { // 不等于0 表示有默认成本中心
                // The loop needs a non-null array, so for any guest with a default the map must
                // hold that guest's id.
                for (GetCostCenterModel c : person.getCostCenterModels) {
                    if (person.defaultCostCenter == c.CostCenterListId) {
                        person.costCenterModel = c;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps guests with a cost center, but drops employees with approvalType 0, and those with
     * approvalType 2 unless isCanOutOfLineApplay is true. It then removes later entries that share
     * both CostCenterListId and CostCenterListType with an earlier one, keeping the first guest
     * per cost center.
     */
    public ArrayList<PersonModel> getFilterCostCenter(boolean isCanOutOfLineApplay) {
        ArrayList<PersonModel> costArr = new ArrayList<>();
        ArrayList<PersonModel> selectedGuest = GuestKeeper.getInstance().guests;
        for (PersonModel person : selectedGuest) {
            //去除自己录入 和 审批单
            if (person.costCenterModel != null
                    && !(person.approvalType == 2 && !isCanOutOfLineApplay && person.isEmployee)
                    && !(person.approvalType == 0 && person.isEmployee)) {
                costArr.add(person);
            }
        }

        //过滤重复的成本中心
        for (int i = 0; i < costArr.size() - 1; i++) {
            // Walking j downward means remove(j) only shifts entries already checked, so none is
            // skipped; centers A,B,A end as A,B.
            for (int j = costArr.size() - 1; j > i; j--) {
                if (costArr.get(j).costCenterModel.CostCenterListId == (costArr.get(i).costCenterModel.CostCenterListId)
                        && costArr.get(j).costCenterModel.CostCenterListType == (costArr.get(i).costCenterModel.CostCenterListType)) {
                    costArr.remove(j);
                }
            }
        }
        return costArr;
    }

    /**
     * True when every guest has a cost center selected; with no guests, 0 == 0 also gives true.
     */
    public boolean isHasApproval() {
        ArrayList<PersonModel> selectedGuest = GuestKeeper.getInstance().guests;
        int num = 0;
        for (PersonModel p : selectedGuest) {
            if (p.costCenterModel != null) {
                num += 1;
            }
        }

        return num == GuestKeeper.getInstance().guests.size();
    }

}
