/*
 * Backs a train order screen: it seeds the shared guest list with the signed-in user, loads
 * cost-center data, checks the form, works out the amount and builds the order request that is
 * submitted. Passengers come from the GuestKeeper singleton rather than from parameters, so
 * setPassenger (or other code filling guests and executor) must run before checkValue, getAmount
 * or getSubmitOrderRequest. The fields corpServiceFee and serviceFee are state shared across
 * calls: getAmount and the two fee formatters write them, and getAmount and the request builder
 * read them. Any errors found are shown to the user in dialogs hosted by the activity.
 */
package com.quarovio.android.train.viewModel;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.GetCorpNoteToolTipResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.business.train.AddNewOrderRequest;
import com.quarovio.android.business.train.AddNewOrderResponse;
import com.quarovio.android.business.train.SeatModel;
import com.quarovio.android.business.train.TrainCostCenterItem;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.business.train.TrainOrderContactor;
import com.quarovio.android.business.train.TrainOrderRoute;
import com.quarovio.android.business.train.TrainPassengerModel;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.train.help.TrainBusinessHelper;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class TrainOrderViewModel {
    /**
     * The host screen; its intent supplies the fee extras, and its fragment manager hosts every
     * error dialog.
     */
    Activity               activity;
    public GetCorpNoteToolTipResponse corpNoteToolTipResponse;
    public GetCorpCostResponse costResponse;
    /**
     * Loaded once from the cache in the constructor; setPassenger and addContact copy the current
     * user's details from it.
     */
    UserInfoResponse         userInfo;
    /**
     * Fee as text, written by getAmount or setCorpServiceFree; the request builder copies it into
     * each passenger's insuranceUnitPrice, so one of them must run before building the request.
     */
    String          corpServiceFee;
    float serviceFee;

    public TrainOrderViewModel(Activity activity) {
        this.activity = activity;
        userInfo = CacheManager.getInstance().getUserInfo(activity.getApplicationContext());
    }

    public interface OnResponseDoneListener {
        void onResponse(boolean success, String msg);
    }

    /**
     * 获取成本中心，优先使用内存缓存
     */
    public void getCostCenter(final OnResponseDoneListener onResponseDoneListener) {
        // The memory cache is keyed by the response class name; a hit skips the network and
        // reports success at once.
        ResponseData responseData = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (responseData != null) {
            costResponse = (GetCorpCostResponse) responseData;
            if (onResponseDoneListener != null) {
                onResponseDoneListener.onResponse(true, "");
            }
            return;
        }
        GetCorpCostRequest getCorpCostRequest = new GetCorpCostRequest();
        getCorpCostRequest.corpId = PreferencesKeeper.getUserCropId(activity.getApplicationContext());
        UserBusinessHelper.getCorpCost(getCorpCostRequest).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse getCorpCostResponse) {
                costResponse = getCorpCostResponse;
                if (onResponseDoneListener != null) {
                    onResponseDoneListener.onResponse(true, "");
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures reach the listener; any other throwable ends
                // the request with no callback, so callers should not rely on always hearing back.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponse(false, requestErrorThrowable.getMessage());
                    }
                }

            }
        });
    }
    public Observable<AddNewOrderResponse> submitOrder(TrainListModel mListModel, SeatModel seat,
                                                       TrainConditionModel conditionModel, ContactModel contactModel, PersonModel personModel, boolean mIsApproval) {
        // Builds the request and returns the helper's Observable unchanged; the caller subscribes
        // to start the request.
        return TrainBusinessHelper.submitOrder(getSubmitOrderRequest(mListModel, seat, conditionModel, contactModel, personModel, mIsApproval));
    }

    public AddNewOrderRequest getSubmitOrderRequest(TrainListModel mListModel, SeatModel seat,
                                                    TrainConditionModel conditionModel, ContactModel contactModel, PersonModel personModel, boolean mIsApproval) {
        AddNewOrderRequest addNewOrderRequest = new AddNewOrderRequest();
        addNewOrderRequest.departCity = new String[]{mListModel.fromStationName, mListModel.fromStationPin};
        addNewOrderRequest.arriveCity = new String[]{mListModel.toStationName, mListModel.toStationPin};
        addNewOrderRequest.departDate = conditionModel.departDate.format("MM月DD日");
        addNewOrderRequest.travelCode = conditionModel.travelGoal;
        addNewOrderRequest.travelRemark = conditionModel.travelRemark;
        // Business trips take the policy from GuestKeeper's executor, so an executor must be set
        // first; private trips send policy "0" with an empty UID.
        if (conditionModel.isForPublic) {
            addNewOrderRequest.feeType = "PUB";
            PersonModel model = GuestKeeper.getInstance().executor;
            addNewOrderRequest.policyID = "" + model.policyId;
            addNewOrderRequest.policyUID = model.corpUID;
        } else {
            addNewOrderRequest.feeType = "OWN";
            addNewOrderRequest.policyID = "0";
            addNewOrderRequest.policyUID = "";
        }
        if (conditionModel.isForSelf) {
            addNewOrderRequest.bookingType = "self";
        } else {
            addNewOrderRequest.bookingType = "other";
        }
        addNewOrderRequest.contactor = new TrainOrderContactor();
        addNewOrderRequest.contactor.contactID = contactModel.passengerID;
        addNewOrderRequest.contactor.userName = contactModel.userName;
        addNewOrderRequest.contactor.mobilephone = contactModel.mobilephone;
        addNewOrderRequest.route = new TrainOrderRoute();
        addNewOrderRequest.route.trainNumber = mListModel.trainNumber;
        addNewOrderRequest.route.trainTypeName = mListModel.trainType;
        addNewOrderRequest.route.fromStationName = mListModel.fromStationName;
        addNewOrderRequest.route.fromStationPin = mListModel.fromStationPin;
        addNewOrderRequest.route.depTime = mListModel.departTime;
        addNewOrderRequest.route.arriveTime = mListModel.arriveTime;
        addNewOrderRequest.route.toStationName = mListModel.toStationName;
        addNewOrderRequest.route.toStationPin = mListModel.toStationPin;
        addNewOrderRequest.route.runTime = mListModel.runTime + "";
        addNewOrderRequest.route.depDate = mListModel.departDate;
        addNewOrderRequest.route.arrDate = mListModel.arriveDate;
        addNewOrderRequest.route.seatId = seat.seatId;
        addNewOrderRequest.route.seatName = seat.seatName;
        addNewOrderRequest.route.seatPrice = seat.seatPrice;
        addNewOrderRequest.rCCode1 = conditionModel.selectedReasonCode;
        addNewOrderRequest.passengers = new ArrayList<>();
        addNewOrderRequest.moreRemarkOne = mListModel.moreRemarkOne;
        addNewOrderRequest.moreRemarkTwo = mListModel.moreRemarkTwo;
        addNewOrderRequest.moreRemarkThree = mListModel.moreRemarkThree;
        addNewOrderRequest.noteTooLTipOne = mListModel.noteTooLTipOne;
        addNewOrderRequest.noteTooLTipTwo = mListModel.noteTooLTipTwo;
        addNewOrderRequest.noteTooLTipThree = mListModel.noteTooLTipThree;
        // One passenger entry is built per guest, in list order; an empty guest list gives an
        // empty passengers list and leaves the approval fields unset.
        ArrayList<PersonModel> models = GuestKeeper.getInstance().guests;
        for (PersonModel model : models) {
            TrainPassengerModel passengerModel = new TrainPassengerModel();
            passengerModel.passengerId = model.passengerId;
            // Name precedence: applyUserName if set, else userName when card type is 0, else
            // "last/first middle". For example lastName "Li", firstName "Wei" and an empty
            // middleName give "Li/Wei " with a trailing space.
            if (model.applyUserName != null) {
                passengerModel.name = model.applyUserName;
            } else if (model.mSelectedCard.cardType == 0) {
                passengerModel.name = model.userName;
            } else {
                passengerModel.name = model.lastName + "/" + model.firstName + " " + (StringUtils.isEmpty(model.middleName) ? "" : model.middleName);
            }
            passengerModel.isSend = model.isSend;
            passengerModel.passengerMobile = model.mobile;
            passengerModel.birthDate = model.birthday;
            passengerModel.cardType = StringUtils.getZHCardTypebyId(model.mSelectedCard.cardType);
            passengerModel.cardNumber = model.mSelectedCard.cardNumber;
            passengerModel.corpUID = model.corpUID;
            // Insurance count and type are fixed per passenger; the unit price is the shared
            // corpServiceFee field.
            passengerModel.insuranceNum = 1;
            passengerModel.insuranceType = 0;
            passengerModel.insuranceUnitPrice = corpServiceFee;
            if (model.costCenterModel != null) {
                TrainCostCenterItem costCenterItem = new TrainCostCenterItem();
                costCenterItem.ccId = model.costCenterModel.CostCenterListId;
                // Each passenger carries at most one cost-center item, always at index 1.
                costCenterItem.ccIndex = 1;
                costCenterItem.ccValue = model.costCenterModel.CostCenterListName;
                passengerModel.costCenterItems.add(costCenterItem);
            }
            // The approval cost center does not depend on the guest, so every pass of the loop
            // writes the same values; it is set only when an approver person is given and approval
            // is required.
            if (personModel != null && mIsApproval) {
                addNewOrderRequest.approvalCostID = "" + personModel.costCenterModel.CostCenterListId;
                addNewOrderRequest.costCenterType = "" + personModel.costCenterModel.CostCenterListType;
                addNewOrderRequest.costCenter = personModel.costCenterModel.CostCenterListName;
                addNewOrderRequest.IsIntercepted = true;
            }
            addNewOrderRequest.passengers.add(passengerModel);
        }


        return addNewOrderRequest;
    }

    public String getAmount(SeatModel seat) {
        // Amount = (seat price + corporate service fee + service fee) × guest count. For example
        // seat "100.5", fee "20", service fee 5 and 2 guests give (100.5 + 20 + 5) × 2 = 251.0
        // before formatting.
        int count = GuestKeeper.getInstance().guests.size();
        // Both fees are read again from the launching intent on every call, which overwrites any
        // values set by the fee formatters; the service fee defaults to 0 when the extra is
        // absent.
        corpServiceFee = activity.getIntent().getStringExtra("corpServiceFee");
        serviceFee = activity.getIntent().getFloatExtra("serviceFee", 0.0f);
        double total =
                StringUtils.parseStringToDouble(seat.seatPrice) + Float.valueOf(corpServiceFee) + serviceFee;
        double dAmount = (total * count);
        return StringUtils.formatDouble1(dAmount);
    }

    /**
     * 检查乘客、申请原因、成本中心及联系人
     */
    public boolean checkValue(TrainConditionModel mCondition, ContactModel contactModel, CorpPolicyResponse response, PersonModel model, boolean mIsApproval) {
        // Checks run in order and stop at the first failure: passengers, booking permission,
        // reason code, then per guest the cost center and mobile, then the contact.
        boolean isSuccess = CommonHelper.checkPassenger(activity, GuestKeeper.getInstance().guests, 2);
        if (isSuccess == true) {
            // A business trip that has a policy response is blocked unless isTrainBooking is
            // exactly "T"; a null response skips both this check and the reason-code check.
            if (!"T".equals(mCondition.isTrainBooking) && mCondition.isForPublic && response != null) {
                ErrorInfoDialog infoDialog = new ErrorInfoDialog();
                infoDialog.setErrorText(activity.getString(R.string.can_not_booking));
                infoDialog.show(activity.getFragmentManager(), "");
                isSuccess = false;
            } else {
                if (response != null && StringUtils.isEmpty(mCondition.selectedReasonCode)) {
                    showErrorDialog(activity.getString(R.string.select_reason2));
                    isSuccess = false;
                } else {
                    for (int i = 0; i < GuestKeeper.getInstance().guests.size(); i++) {
                        PersonModel person = GuestKeeper.getInstance().guests.get(i);
                        // A guest passes the cost-center check if one is chosen or the trip is
                        // private; an approval booking with no approver model fails at the first
                        // such guest.
                        if (person.costCenterModel != null || !mCondition.isForPublic) {
                            if (model == null && mIsApproval) {//添加审批成本中心
                                ErrorInfoDialog infoDialog = new ErrorInfoDialog();
                                infoDialog.setErrorText("请选择审批的成本中心");
                                infoDialog.show(activity.getFragmentManager(), "");
                                return false;
                            }
                        } else {
                            ErrorInfoDialog infoDialog = new ErrorInfoDialog();
                            infoDialog.setErrorText(person.userName + activity.getString(R.string.select_costCenter));
                            infoDialog.show(activity.getFragmentManager(), "");
                            return false;
                        }
                        // A mobile number is required only when isSend is "0".
                        if (StringUtils.isEmpty(person.mobile) && person.isSend.equals("0")) {
                            ErrorInfoDialog infoDialog = new ErrorInfoDialog();
                            infoDialog.setErrorText(person.userName + "请填写手机号码");
                            infoDialog.show(activity.getFragmentManager(), "");
                            return false;
                        }
                    }
                    // The contact is checked only after every guest has passed; its result becomes
                    // the method's result.
                    isSuccess = CommonHelper.checkContact(activity, contactModel);
                }
            }
        }
        return isSuccess;
    }

    public SpannableString setCorpServiceFree(String corpServiceFee) {
        float aaaa = Float.valueOf(corpServiceFee);
        // A value with a fractional part goes through getFinalPrice; when isDecimal reports false
        // the int cast drops the fraction, so 20.0 gives "20".
        String string = StringUtils.isDecimal(aaaa) ? "" + StringUtils.getFinalPrice(aaaa) : "" + (int) aaaa;
        this.corpServiceFee = string;
        String tripPrice = "\uffe5" + string;
        SpannableString ss = new SpannableString(tripPrice);
        // Shrinks only the one-character currency prefix at index 0 to 12dp; the amount keeps the
        // view's text size.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public SpannableString setServiceFree(float aaaa) {
        aaaa = Float.valueOf(aaaa);
        String string = StringUtils.isDecimal(aaaa) ? "" + StringUtils.getFinalPrice(aaaa) : "" + (int) aaaa;
        // Stores the formatted value, not the raw argument, so the service fee used later matches
        // what is displayed.
        serviceFee = Float.valueOf(string);
        String tripPrice = "\uffe5" + string;
        SpannableString ss = new SpannableString(tripPrice);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setPassenger() {
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        if (guestKeeper.guests != null) {
            // Resets the guest list so that the signed-in user ends up as the only guest.
            guestKeeper.guests.clear();
        }
        PersonModel leftPerson = new PersonModel();
        leftPerson.userName = userInfo.userName;
        leftPerson.email = userInfo.userEmail;
        leftPerson.firstName = userInfo.firstName;
        leftPerson.birthday = userInfo.birthday;
        leftPerson.middleName = userInfo.middleName;
        leftPerson.lastName = userInfo.lastName;
        leftPerson.mobile = userInfo.mobile;
        leftPerson.policyId = userInfo.policyID;
        leftPerson.corpUID = "" + userInfo.uid;
        leftPerson.cardList = userInfo.cardList;
        leftPerson.defaultCostCenter = userInfo.defaultCostCenter;
        leftPerson.approvalType = userInfo.approvalType;
        // Marked as an employee, so the cost-center lookups use this person's corpUID rather than
        // the fallback uid.
        leftPerson.isEmployee = true;
        if (guestKeeper.guests == null) {
            guestKeeper.guests = new ArrayList<>();
        }
        guestKeeper.guests.add(leftPerson);
        // The same object is both the sole guest and the executor whose policy a business order
        // uses.
        guestKeeper.executor = leftPerson;
    }

    public ContactModel addContact(ContactModel model) {
        // Always builds the contact from the signed-in user; the argument is not read.
        ContactModel contactModel = new ContactModel();
        contactModel.userName = userInfo.userName;
        contactModel.mobilephone = userInfo.mobile;
        contactModel.uId = userInfo.uid;
        return contactModel;
    }

    /**
     * 返回确认弹窗
     */
    public boolean createDialog(final Toolbar mToolbar) {
        boolean isDefaut = false;
        // Inflated without a parent and not attached; the dialog's customView takes it as its
        // content.
        View backLayoutView = LayoutInflater.from(activity).inflate(R.layout.back_layout, null, isDefaut);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(backLayoutView, isDefaut);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // Restores the toolbar background to fully opaque before the screen closes.
                mToolbar.getBackground().setAlpha(255);
                activity.finish();
            }
        });
        builder.show();
        // Always returns false; the dialog's outcome is handled only through the button callbacks.
        return isDefaut;
    }

    /**
     * 提交订单失败弹窗
     */
    public void showFailedMsg(String msg) {
        // Falls back to the generic failure text when the server message is null or empty.
        showErrorDialog(StringUtils.isEmpty(msg) ? activity.getString(R.string.submit_order_failed) : msg);
    }

    public void showErrorDialog(String errorText) {
        ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
        errorInfoDialog.setErrorText(errorText);
        errorInfoDialog.show(activity.getFragmentManager(), "");
    }

    /**
     * 检查是否包含特殊字符
     */
    public boolean checkSpeical(String newStr) {
        // Tests one character at a time and stops at the first match; an empty string gives true.
        boolean isAllowInput = true;
        for (int i = 0; i < newStr.length(); i++) {
            String tempChar = String.valueOf(newStr.charAt(i));
            if (isCheckSpeicalSucess(tempChar)) {
                isAllowInput = false;
                break;
            }
        }
        return isAllowInput;
    }

    /**
     * 判断是否是特殊字符
     */
    public boolean isCheckSpeicalSucess(String inputStr) {
        // String.matches needs the whole input to match, so this is true only for a single
        // character in the listed set and false for longer strings.
        return inputStr.matches("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");
    }

    /**
     * 收集查询成本中心所需的 uid
     */
    public String[] getCosterCenterUids(String oldUid) {
        // A set removes duplicates: two employees with the same corpUID plus any number of
        // non-employees give two uids. HashSet order is not defined, so the array order can vary.
        Set<String> ids = new HashSet<>();
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            if (model.isEmployee) {
                ids.add(model.corpUID);
            } else {
                ids.add(oldUid);
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * 用返回的成本中心数据初始化乘客
     */
    public void initCostCenterPassengers(HashMap<String, GetCostCenterModel[]> modelHashMap, String oldUid) {
        // Each guest is keyed the same way as in getCosterCenterUids: employees by their own
        // corpUID, everyone else by oldUid.
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            if (model.isEmployee) {
                model.getCostCenterModels = modelHashMap.get(model.corpUID);
            } else {
                model.getCostCenterModels = modelHashMap.get(oldUid);
            }
            // A default of 0 means none; otherwise the first list entry whose id equals the
            // default becomes the selection, and with no match the current selection is kept.
            if (model.defaultCostCenter != 0) {
                for (GetCostCenterModel costCenterModel : model.getCostCenterModels) {
                    if (model.defaultCostCenter == costCenterModel.CostCenterListId) {
                        model.costCenterModel = costCenterModel;
                        break;
                    }
                }
            }
        }
    }
}
