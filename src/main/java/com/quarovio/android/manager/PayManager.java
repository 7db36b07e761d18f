/*
 * Drives payment for orders: it asks the backend which payment methods apply, runs the
 * corporate-pay flow through dialogs, and requests a direct-pay order whose Alipay string is
 * handed to the Alipay SDK. Network calls go through CommonBusinessHelper and UserBusinessHelper
 * observables, and results come back through the listener interfaces at the end of the class. The
 * Alipay SDK call runs on a worker thread and posts its raw result to mHandler. The handler
 * decodes it with PayResult, notifies the stored OnPaySuccessListener and records successful order
 * ids as pending rows through RealmHelper. The listener must be set with addOnPaySuccessListener
 * before a payment starts, since the handler and the corporate-pay dialogs read that field when
 * results arrive.
 */
package com.quarovio.android.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.alipay.PayResult;
import com.quarovio.android.business.account.GetCorpPayInfoRequest;
import com.quarovio.android.business.account.GetCorpPayInfoResponse;
import com.quarovio.android.business.account.GetPaymentMethodRequest;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.MobileDirectPayRequest;
import com.quarovio.android.business.account.MobileDirectPayResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.common.model.AliOrderPendRealmModel;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import rx.functions.Action1;

public class PayManager {
    /**
     * Message code that marks an Alipay result posted from payOrder's worker thread; the handler
     * ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 10;
    /**
     * Business types matched by checkPayType's switch; they are a separate numbering from the 1 to
     * 4 codes that getOrderType derives from the Alipay string.
     */
    public static final int FLIGHT_PAY = 0;
    public static final int HOTEL_PAY = 1;
    public static final int TRAIN_PAY = 2;
    /**
     * Last payment-method response, overwritten by both checkOrderCanPayWithPayString and
     * getPayType whatever its success flag.
     */
    private GetPaymentMethodResponse response;
    /**
     * Set to true by checkPayType and never cleared in this class, so once one business type
     * allows corporate pay it stays true for this instance.
     */
    public boolean canCorpPay = false;
    public String alipayString;
    public String payString;
    public boolean isForPub;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs PayManager, which is
     * how the Alipay result produced on a background thread reaches this code on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the SDK result with ";orderId={...}" appended by payOrder, so
                    // getOrderId yields the ids cut from the pay string.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String resultOrderId = payResult.getOrderId();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the listener runs first, then each order id is stored as
                        // pending with the type code that payOrder put in arg1.
                        if (onPaySuccessListener != null) {
                            onPaySuccessListener.onPaySuccess(true, "");
                        }
                        addAliOrderPending(resultOrderId, msg.arg1);
                    } else {
                        // Status 8000 only shows a toast; no listener is called and nothing is
                        // recorded as pending.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ViewHelper.showToast(activity.getWindow().getDecorView().findViewById(android.R.id.content), "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (onPaySuccessListener != null) {
                                // Any other status reports failure with the memo text from the
                                // result.
                                onPaySuccessListener.onPaySuccess(false, payResult.getMemo());
                            }
                        }
                    }
                }
                default:
                    break;
            }
        }

        ;
    };
    private AppCompatEditText passwordEdit;
    private AppCompatEditText SMSCodeEdit;
    private TextView hitText;
    private PaperButton getCodeButton;
    private CountDownTimer mc;
    private BaseActivity activity;
     OnPaySuccessListener onPaySuccessListener;

    /**
     * The activity must be a BaseActivity; any other Activity fails this cast with a
     * ClassCastException.
     */
    public PayManager(Activity activity) {
        this.activity = (BaseActivity) activity;
    }


    /**
     * Stores each Alipay order id as a pending Realm row. A comma-joined id such as "A1,B2" is
     * split into two rows with the same orderType, while an id with no comma gives one row.
     */
    public void addAliOrderPending(String resultOrderId, int orderType) {
        RealmHelper realmHelper = new RealmHelper(activity);
        if (resultOrderId.contains(",")) {
            String[] orders = resultOrderId.split(",");
            for (int i = 0; i < orders.length; i++) {
                AliOrderPendRealmModel realmModel = new AliOrderPendRealmModel();
                realmModel.setOrderId(orders[i]);
                realmModel.setOrderType(orderType);
                realmHelper.insertAliOrderPend(realmModel);
            }
        } else {
            AliOrderPendRealmModel realmModel = new AliOrderPendRealmModel();
            realmModel.setOrderId(resultOrderId);
            realmModel.setOrderType(orderType);
            realmHelper.insertAliOrderPend(realmModel);
        }
    }

    /**
     * Fetches payment methods behind a progress dialog; type true asks for "PUB" expenses and
     * false for "OWN". tradeSource is always sent as text, so 0 becomes "0", unlike getPayType.
     * When isSuccess is not "T" the listener still gets the response, but with errorMsg or, if
     * that is empty, the get_pay_type_failed string.
     */
    public void checkOrderCanPayWithPayString(boolean type, int tradeSource, final OnGetPayTypeDoneListener onGetPayTypeDoneListener) {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(activity, "获取支付方式");
        GetPaymentMethodRequest request = new GetPaymentMethodRequest();
        if (type) {
            request.expensesType = "PUB";
        } else {
            request.expensesType = "OWN";
        }
        request.tradeSource = "" + tradeSource;
        request.token = request.authTkn;
        CommonBusinessHelper.getPayWay(request).subscribe(new Action1<GetPaymentMethodResponse>() {
            @Override
            public void call(GetPaymentMethodResponse getPaymentMethodResponse) {
                progressDialog.dismissAllowingStateLoss();
                if (!getPaymentMethodResponse.isSuccess.equals("T")) {
                    response = getPaymentMethodResponse;
                    String errMsg = getPaymentMethodResponse.errorMsg;
                    if (StringUtils.isEmpty(errMsg)) {
                        errMsg = activity.getString(R.string.get_pay_type_failed);
                    }
                    if (onGetPayTypeDoneListener != null) {
                        onGetPayTypeDoneListener.onGetPayTypeDone(getPaymentMethodResponse, errMsg);
                    }
                } else {
                    response = getPaymentMethodResponse;
                    if (onGetPayTypeDoneListener != null) {
                        onGetPayTypeDoneListener.onGetPayTypeDone(getPaymentMethodResponse, getPaymentMethodResponse.errorMsg);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On a request error the progress dialog closes, an error dialog is shown, and the
                // listener receives a null response with the message, falling back to a fixed text
                // when it is empty.
                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                String errorMsg = requestErrorThrowable.getMessage();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "获取数据失败";
                }
                progressDialog.dismissAllowingStateLoss();
                ViewHelper.buildNoTitleTextDialog(activity, errorMsg);
                if (onGetPayTypeDoneListener != null) {
                    onGetPayTypeDoneListener.onGetPayTypeDone(null, errorMsg);
                }
            }
        });
    }

    /**
     * Quiet variant with no progress or error dialog. A tradeSource of 0 is sent as null rather
     * than "0". A reply is passed on with an empty message whatever its isSuccess value, so
     * callers must inspect the response themselves.
     */
    public void getPayType(boolean type, int tradeSource, final OnGetPayTypeDoneListener onCheckCanPayDoneListener) {
        GetPaymentMethodRequest request = new GetPaymentMethodRequest();
        if (type) {
            request.expensesType = "PUB";
        } else {
            request.expensesType = "OWN";
        }
        if (tradeSource == 0) {
            request.tradeSource = null;
        } else {
            request.tradeSource = "" + tradeSource;
        }
        request.token = request.authTkn;
        CommonBusinessHelper.getPayWay(request).subscribe(new Action1<GetPaymentMethodResponse>() {
            @Override
            public void call(GetPaymentMethodResponse getPaymentMethodResponse) {
                response = getPaymentMethodResponse;
                if (onCheckCanPayDoneListener != null) {
                    onCheckCanPayDoneListener.onGetPayTypeDone(getPaymentMethodResponse, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                String errorMsg = requestErrorThrowable.getMessage();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "获取数据失败";
                }
                if (onCheckCanPayDoneListener != null) {
                    onCheckCanPayDoneListener.onGetPayTypeDone(null, errorMsg);
                }
            }
        });
    }

    /**
     * Returns true only when the cached user may use corporate pay at all, the flag for the given
     * business type is positive, and isForPub is true. Example: canUserCorpPay 1 and
     * hCanUseCorpPay 1 with HOTEL_PAY and isForPub false sets canCorpPay but returns false.
     */
    private boolean checkPayType(int businessType, boolean isForPub) {
        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(activity.getApplicationContext());
        if (userInfoResponse.canUserCorpPay > 0) {
            switch (businessType) {
                case FLIGHT_PAY:
                    if (userInfoResponse.fCanUseCorpPay > 0) {
                        canCorpPay = true;
                    }
                    break;
                case HOTEL_PAY:
                    if (userInfoResponse.hCanUseCorpPay > 0) {
                        canCorpPay = true;
                    }
                    break;
                case TRAIN_PAY:
                    if (userInfoResponse.tCanUseCorpPay > 0) {
                        canCorpPay = true;
                    }
                    break;
                default:
                    break;
            }
        }
        if (canCorpPay) {
            if (isForPub) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for corporate payment; all the work happens in getCorpPayInfo.
     */
    public void doCorpPay(final String title, final boolean isShowCode, final boolean isShowPasswordView,
                          final String orderId, final String payType, final int orderType) {
        getCorpPayInfo(title, isShowCode, isShowPasswordView, orderId, payType, orderType);

    }

    /**
     * Loads corporate-pay info under a progress dialog and picks the next dialog. With both a
     * mobile and a pay password on file, showCorpPayDialog gets the receiving mobile; otherwise
     * showSePasswordDialog gets the whole response so they can be set up. Both receive the
     * onPaySuccessListener field as it stands when the reply arrives.
     */
    private void getCorpPayInfo(final String title, final boolean isShowCode, final boolean isShowPasswordView,
                                final String orderId, final String payType, final int orderType) {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(activity, activity.getString(R.string.check_corp_pay_title));
        GetCorpPayInfoRequest request = new GetCorpPayInfoRequest();
        UserBusinessHelper.getCorpPayInfp(request).subscribe(new Action1<GetCorpPayInfoResponse>() {
            @Override
            public void call(GetCorpPayInfoResponse response) {
                progressDialog.dismissAllowingStateLoss();
                if (response.hasMobile && response.hasPayPwd) {
                    ViewHelper.showCorpPayDialog(response.receiveMobile, activity.getFragmentManager(), title, isShowPasswordView, isShowCode, orderId, payType, orderType, onPaySuccessListener);
                } else {
                    ViewHelper.showSePasswordDialog(response, activity.getFragmentManager(), title, isShowPasswordView, isShowCode, orderId, payType, orderType, onPaySuccessListener);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable is handled here: the dialog closes and its message,
                // or the check_corp_pay_failed string, is shown.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = errorThrowable.getMessage();
                    progressDialog.dismissAllowingStateLoss();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = activity.getString(R.string.check_corp_pay_failed);
                    }
                    ViewHelper.buildNoTitleTextDialog(activity, errorMsg);
                }
            }
        });
    }

    /**
     * Requests a direct-pay order and routes on payType. For "Alipay", success means a non-null
     * AliPayUrl, which goes to the SDK; that outcome then returns through mHandler and the
     * listener field, not this parameter. Other pay modes judge isSuccess "T" and report to the
     * parameter listener, which shadows the field.
     */
    public void getPayString(String orderNumber, int orderType, final String payType, final ProgressDialog loadDialog
            , final OnPaySuccessListener onPaySuccessListener) {
        MobileDirectPayRequest request = new MobileDirectPayRequest();
        request.token = request.authTkn;
        request.orderNo = orderNumber;
        request.orderType = orderType;
        request.payMode = payType;
        CommonBusinessHelper.doPay(request).subscribe(new Action1<MobileDirectPayResponse>() {
            @Override
            public void call(MobileDirectPayResponse mobileDirectPayResponse) {
                if (payType.equals("Alipay")) {
                    if (mobileDirectPayResponse.AliPayUrl != null) {
                        loadDialog.dismissAllowingStateLoss();
                        aliPayOrder(mobileDirectPayResponse.AliPayUrl);
                    } else {
                        // loadFailed keeps the dialog up showing the error instead of dismissing
                        // it, and no listener is called in this branch.
                        loadDialog.loadFailed(mobileDirectPayResponse.errorMsg);
                    }
                } else {
                    if (mobileDirectPayResponse.isSuccess.equals("T")) {
                        loadDialog.dismissAllowingStateLoss();
                        if (onPaySuccessListener != null) {
                            onPaySuccessListener.onPaySuccess(true, "");
                        }
                    } else {
                        loadDialog.loadFailed(mobileDirectPayResponse.errorMsg);
                        if (onPaySuccessListener != null) {
                            onPaySuccessListener.onPaySuccess(false, mobileDirectPayResponse.errorMsg);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On a request error, Alipay keeps the dialog showing the message while other
                // modes close it; either way the parameter listener, if any, gets a failure.
                RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                String errorMsg = errorThrowable.getMessage();
                if (payType.equals("Alipay")) {
                    loadDialog.loadFailed(errorMsg);
                } else {
                    loadDialog.dismissAllowingStateLoss();
                }
                if (onPaySuccessListener != null) {
                    onPaySuccessListener.onPaySuccess(false, errorMsg);
                }
            }
        });
    }


    /**
     * Shows a non-cancelable progress dialog and starts an Alipay direct pay. The listener passed
     * on is null, so the outcome reaches callers only through the handler and the listener field.
     */
    public void doALiPay(
            String orderNumber, int orderType, String payMode) {
        final ProgressDialog loadDialog = new ProgressDialog();
        loadDialog.setMessage("获取支付信息");
        loadDialog.setCancelable(false);
        loadDialog.show(activity.getFragmentManager(), "");
        getPayString(orderNumber, orderType, payMode, loadDialog, null);
    }


    private void aliPayOrder(String aliPayString) {
        payOrder(activity, aliPayString);
    }


    /**
     * The SDK pay call blocks, so it runs on a new thread and its result is posted to mHandler to
     * be handled on the handler's thread.
     */
    public void payOrder(final Activity activity, final String aliPayString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(aliPayString, true);
                //获取订单号
                int orderStart = aliPayString.indexOf("订单号：");
                int orderEnd = aliPayString.indexOf("\"&notify_url");
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The order id lies between the marker "订单号：" and the quote before &notify_url,
                // and the +4 skips the four marker characters. Example: the marker at index 20 and
                // the quote at 35 give the substring from 24 to 35. The pay string must contain
                // both markers for this substring to succeed.
                msg.obj = result + ";orderId={" + aliPayString.substring(orderStart + 4, orderEnd) + "}";
                // arg1 carries the type code from getOrderType through to addAliOrderPending.
                msg.arg1 = getOrderType(aliPayString);
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Maps the Alipay string to a type code by the first matching keyword, checked in the order
     * flight ticket, hotel, train ticket, with 4 for anything else. A string that holds both the
     * flight and hotel words therefore yields 1.
     */
    private int getOrderType(String content) {
        if (content.contains("机票")) {
            return 1;
        } else if (content.contains("酒店")) {
            return 2;
        } else if (content.contains("火车票")) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Replaces the single stored listener used by the Alipay handler and the corporate-pay
     * dialogs; passing null turns those notifications off.
     */
    public void addOnPaySuccessListener(OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    public interface OnCheckCanPayDoneListener {
        void onCheckCanPayDone(boolean canCorpPay, boolean isNeedPhoneNo, String msg);
    }

    /**
     * result is true with an empty message on success, and false with the server or SDK message on
     * failure.
     */
    public interface OnPaySuccessListener {
        void onPaySuccess(Boolean result, String errorMsg);
    }

    public interface OnAliPaySuccessListener {
        void onAliPaySuccessListener(String orderResult);
    }

    /**
     * The response is null when the request itself failed, and msg then holds the error text.
     */
    public interface OnGetPayTypeDoneListener {
        void onGetPayTypeDone(GetPaymentMethodResponse getPaymentMethodResponse, String msg);
    }
}
