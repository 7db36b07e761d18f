/*
 * Wraps account, approval, corporate-registration and payment calls of a UserService in RxJava
 * chains that turn the server's reply envelope into either one emitted value or one error. Every
 * public method calls exactly one service method with the caller's request and rewrites errors
 * thrown by that call. It then inspects the reply: a result of "0" passes the response downstream,
 * or a single field of it for login and the delivery list. Any other result becomes a
 * RequestErrorThrowable holding the parsed errorCode, or -1, plus the server's errorMsg. Most
 * methods also turn a null reply into code 2451 with a fixed message. Every chain subscribes on
 * Schedulers.io() and delivers to the Android main thread. Nothing in the class links one call to
 * another.
 */
package com.quarovio.android.http;

import com.quarovio.android.business.account.ApplyCorpAccountRequest;
import com.quarovio.android.business.account.ApplyCorpAccountResponse;
import com.quarovio.android.business.account.ApprovedApprovalRequest;
import com.quarovio.android.business.account.ApprovedApprovalResponse;
import com.quarovio.android.business.account.ChangePasswordRequest;
import com.quarovio.android.business.account.ChangePasswordResponse;
import com.quarovio.android.business.account.ChangePaymentPwdRequest;
import com.quarovio.android.business.account.ChangePaymentPwdResponse;
import com.quarovio.android.business.account.CheckOrderCanPayRequest;
import com.quarovio.android.business.account.CheckOrderCanPayResponse;
import com.quarovio.android.business.account.CheckPayPwdRequest;
import com.quarovio.android.business.account.CheckPayPwdResponse;
import com.quarovio.android.business.account.CheckTokenRequest;
import com.quarovio.android.business.account.CheckTokenResponse;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.CreatCorpRegInfoRequest;
import com.quarovio.android.business.account.CreatCorpRegInfoResponse;
import com.quarovio.android.business.account.DeleteDeliverRequest;
import com.quarovio.android.business.account.DeleteDeliverResponse;
import com.quarovio.android.business.account.DeleteMemberPassengerRequest;
import com.quarovio.android.business.account.DeleteMemberPassengerResponse;
import com.quarovio.android.business.account.ForgetPasswordRequest;
import com.quarovio.android.business.account.ForgetPasswordResponse;
import com.quarovio.android.business.account.ForwardingApprovalRequest;
import com.quarovio.android.business.account.ForwardingApprovalResponse;
import com.quarovio.android.business.account.GenForgetPayCodeRequest;
import com.quarovio.android.business.account.GenForgetPayCodeResponse;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quarovio.android.business.account.GetApprovalInfoRequest;
import com.quarovio.android.business.account.GetApprovalInfoResponse;
import com.quarovio.android.business.account.GetApprovalListRequest;
import com.quarovio.android.business.account.GetApprovalListResponse;
import com.quarovio.android.business.account.GetCodeByLoginMobileRequest;
import com.quarovio.android.business.account.GetCodeByLoginMobileResponse;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.GetCorpInfoRequest;
import com.quarovio.android.business.account.GetCorpInfoResponse;
import com.quarovio.android.business.account.GetCorpNoteToolTipRequest;
import com.quarovio.android.business.account.GetCorpNoteToolTipResponse;
import com.quarovio.android.business.account.GetCorpPayInfoRequest;
import com.quarovio.android.business.account.GetCorpPayInfoResponse;
import com.quarovio.android.business.account.GetCorpRegCodeRequest;
import com.quarovio.android.business.account.GetCorpRegCodeResponse;
import com.quarovio.android.business.account.GetCorpRegImageCodeRequest;
import com.quarovio.android.business.account.GetCorpRegImageCodeResponse;
import com.quarovio.android.business.account.GetCorpStuffRequest;
import com.quarovio.android.business.account.GetCorpStuffResponse;
import com.quarovio.android.business.account.GetInsuranceRequest;
import com.quarovio.android.business.account.GetInsuranceResponse;
import com.quarovio.android.business.account.GetMemberDeliverRequest;
import com.quarovio.android.business.account.GetMemberDeliverResponse;
import com.quarovio.android.business.account.GetOperatedApprovalListRequest;
import com.quarovio.android.business.account.GetOperatedApprovalListResponse;
import com.quarovio.android.business.account.GetPayActiveCodeRequest;
import com.quarovio.android.business.account.GetPayActiveCodeResponse;
import com.quarovio.android.business.account.GetPaymentMethodRequest;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.GetSmsCodeRequest;
import com.quarovio.android.business.account.GetSmsCodeResponse;
import com.quarovio.android.business.account.GetSourceModeRequest;
import com.quarovio.android.business.account.GetSourceModeResponse;
import com.quarovio.android.business.account.GetVerificationCodeRequest;
import com.quarovio.android.business.account.GetVerificationCodeResponse;
import com.quarovio.android.business.account.LogoutRequest;
import com.quarovio.android.business.account.LogoutResponse;
import com.quarovio.android.business.account.MobileDirectPayRequest;
import com.quarovio.android.business.account.MobileDirectPayResponse;
import com.quarovio.android.business.account.ResertPasswordRequest;
import com.quarovio.android.business.account.ResertPasswordResponse;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.business.account.SearchPassengersPersonResponse;
import com.quarovio.android.business.account.SearchPassengersRequest;
import com.quarovio.android.business.account.SetCorpPayInfoRequest;
import com.quarovio.android.business.account.SetCorpPayInfoResponse;
import com.quarovio.android.business.account.SetCorpPayPwdRequest;
import com.quarovio.android.business.account.SetCorpPayPwdResponse;
import com.quarovio.android.business.account.ToFindPasswordRequest;
import com.quarovio.android.business.account.ToFindPasswordResponse;
import com.quarovio.android.business.account.TurnDownApprovalRequest;
import com.quarovio.android.business.account.TurnDownApprovalResponse;
import com.quarovio.android.business.account.UpdateMobileByOldNumberRequest;
import com.quarovio.android.business.account.UpdateMobileByOldNumberResponse;
import com.quarovio.android.business.account.UpdatePersonalInformationRequest;
import com.quarovio.android.business.account.UpdatePersonalInformationResponse;
import com.quarovio.android.business.account.UserInfoRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.LoginRequest;
import com.quarovio.android.business.comm.LoginResponse;
import com.quarovio.android.business.comm.RegisterClientRequest;
import com.quarovio.android.business.comm.RegisterClientResponse;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Apart from its three service fields, which are built once per instance in field initialisers,
 * the class keeps no state. Each method builds and returns a new chain. The request is sent to the
 * service object as soon as the method runs. Everything after that call, including error mapping,
 * envelope checks and thread switching, is applied to the returned Observable.
 */
public class AccountAPI {

    /**
     * Built from the no-argument RetrofitClient. Every method here uses it except changePayPwd,
     * getSMSCode, checkPayPassword, doPay and getPayWay.
     */
    private UserService mUserService = new RetrofitClient().getUerService();
    private UserService mUserService1 = new RetrofitClient(1).getUerService();
    /**
     * Built with RetrofitClient(2). It serves only the five payment methods named above. Their
     * chains map any thrown failure to the fixed 2451 error and report every business failure as
     * -1.
     */
    private UserService mUserService2 = new RetrofitClient(2).getUerService();

    /**
     * 忘记密码
     **/
    public Observable<ForgetPasswordResponse> forgetPassword(ForgetPasswordRequest request){
        // onErrorResumeNext is attached to the service call before flatMap. Only failures of the
        // call itself pass through RxHttpHelper.convertIOEError, so the RequestErrorThrowable
        // values built in flatMap reach the subscriber unchanged. If the two operators swapped
        // places, server-side errors would be rewritten by the helper as well.
        return mUserService.forgetPassword(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ForgetPasswordResponse>>() {
            @Override
            public Observable<? extends ForgetPasswordResponse> call(Throwable throwable) {
                // Replaces the failed stream with a new error built from the original throwable.
                // The subscriber sees whatever convertIOEError returns, not the raw exception.
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ForgetPasswordResponse, Observable<ForgetPasswordResponse>>() {
            @Override
            public Observable<ForgetPasswordResponse> call(ForgetPasswordResponse forgetPasswordResponse) {
                // Envelope check shared by most methods here. A null body gives 2451 with the
                // fixed message. A result of "0" emits the response once and completes. Otherwise
                // the error carries errorMsg with -1 when errorCode is null, or errorCode parsed
                // as an int. Example: result "1", errorCode "2001", errorMsg "m" gives
                // RequestErrorThrowable(2001, "m").
                if(forgetPasswordResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(forgetPasswordResponse.result)){
                    return Observable.just(forgetPasswordResponse);
                }else if(forgetPasswordResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, forgetPasswordResponse.errorMsg));
                }else{
                    // A non-numeric errorCode such as "E1" makes Integer.parseInt throw
                    // NumberFormatException inside the function. RxJava then passes that exception
                    // to onError in place of a RequestErrorThrowable.
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(forgetPasswordResponse.errorCode), forgetPasswordResponse.errorMsg));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 改变支付密码
     **/
    public Observable<ChangePaymentPwdResponse> changePayPwd(ChangePaymentPwdRequest request){
        // Goes through mUserService2. Any failure of the call, whatever its cause, is replaced by
        // code 2451 with the fixed message and the original throwable is dropped. Most methods on
        // mUserService use convertIOEError instead.
        return mUserService2.changePayPwd(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePaymentPwdResponse>>() {
            @Override
            public Observable<? extends ChangePaymentPwdResponse> call(Throwable throwable) {
                // The 2451 built here is the same code and text that a null body produces below,
                // so a subscriber cannot tell a thrown failure from an empty reply.
                return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
            }
        }).flatMap(new Func1<ChangePaymentPwdResponse, Observable<ChangePaymentPwdResponse>>() {
            @Override
            public Observable<ChangePaymentPwdResponse> call(ChangePaymentPwdResponse changePaymentPwdResponse) {
                // Same null and result checks as elsewhere, but both failure branches use -1.
                // errorCode is never parsed here, so a non-numeric code cannot raise
                // NumberFormatException. Example: result "3", errorCode "500", errorMsg "m" gives
                // RequestErrorThrowable(-1, "m").
                if(changePaymentPwdResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(changePaymentPwdResponse.result)){
                    return Observable.just(changePaymentPwdResponse);
                }else if(changePaymentPwdResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, changePaymentPwdResponse.errorMsg));
                }else{
                    return Observable.error(new RequestErrorThrowable(-1, changePaymentPwdResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获得快捷支付验证码
     **/
    public Observable<GetSmsCodeResponse> getSMSCode(GetSmsCodeRequest request){
        // Same chain as changePayPwd: it uses mUserService2, and every thrown failure of the call
        // collapses to 2451 with the fixed message. Callers cannot tell one kind of transport
        // failure from another by code.
        return mUserService2.getSMSCode(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetSmsCodeResponse>>() {
            @Override
            public Observable<? extends GetSmsCodeResponse> call(Throwable throwable) {
                return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
            }
        }).flatMap(new Func1<GetSmsCodeResponse, Observable<GetSmsCodeResponse>>() {
            @Override
            public Observable<GetSmsCodeResponse> call(GetSmsCodeResponse getSmsCodeResponse) {
                // Only 2451 or -1 ever reach the subscriber from this method. 2451 comes from a
                // thrown failure or a null body. -1 comes from any result other than "0", with
                // errorMsg passed through.
                if(getSmsCodeResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(getSmsCodeResponse.result)){
                    return Observable.just(getSmsCodeResponse);
                }else if(getSmsCodeResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, getSmsCodeResponse.errorMsg));
                }else{
                    return Observable.error(new RequestErrorThrowable(-1, getSmsCodeResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查支付密码
     **/
    public Observable<CheckPayPwdResponse> checkPayPassword(CheckPayPwdRequest request){
        // Uses mUserService2 with the fixed-2451 mapping for thrown failures. Because
        // onErrorResumeNext sits before flatMap, the -1 business errors created below are not
        // turned into 2451.
        return mUserService2.checkPayPassword(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckPayPwdResponse>>() {
            @Override
            public Observable<? extends CheckPayPwdResponse> call(Throwable throwable) {
                return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
            }
        }).flatMap(new Func1<CheckPayPwdResponse, Observable<CheckPayPwdResponse>>() {
            @Override
            public Observable<CheckPayPwdResponse> call(CheckPayPwdResponse checkPayPwdResponse) {
                // A result other than "0" fails with -1 whatever errorCode holds. On success the
                // whole response is emitted, so the caller reads any further fields from it.
                if(checkPayPwdResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(checkPayPwdResponse.result)){
                    return Observable.just(checkPayPwdResponse);
                }else if(checkPayPwdResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, checkPayPwdResponse.errorMsg));
                }else{
                    return Observable.error(new RequestErrorThrowable(-1, checkPayPwdResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 执行支付交易
     **/
    public Observable<MobileDirectPayResponse> doPay(MobileDirectPayRequest request){
        // Another mUserService2 call. The subscriber is notified on the main thread through
        // observeOn. Errors follow the same 2451 / -1 split as the other methods on that service.
        return mUserService2.doPay(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends MobileDirectPayResponse>>() {
            @Override
            public Observable<? extends MobileDirectPayResponse> call(Throwable throwable) {
                return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
            }
        }).flatMap(new Func1<MobileDirectPayResponse, Observable<MobileDirectPayResponse>>() {
            @Override
            public Observable<MobileDirectPayResponse> call(MobileDirectPayResponse mobileDirectPayResponse) {
                // The errorCode-null branch and the else branch are identical. A result other than
                // "0" gives (-1, errorMsg) whether errorCode is null or set, for example "77".
                if(mobileDirectPayResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(mobileDirectPayResponse.result)){
                    return Observable.just(mobileDirectPayResponse);
                }else if(mobileDirectPayResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, mobileDirectPayResponse.errorMsg));
                }else{
                    return Observable.error(new RequestErrorThrowable(-1, mobileDirectPayResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取支付方式
     **/
    public Observable<GetPaymentMethodResponse> getPayWay(GetPaymentMethodRequest request){
        // Last of the mUserService2 methods. Thrown failures become 2451 with the fixed message,
        // and the new error does not keep the original cause.
        return mUserService2.getPayWay(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPaymentMethodResponse>>() {
            @Override
            public Observable<? extends GetPaymentMethodResponse> call(Throwable throwable) {
                return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
            }
        }).flatMap(new Func1<GetPaymentMethodResponse, Observable<GetPaymentMethodResponse>>() {
            @Override
            public Observable<GetPaymentMethodResponse> call(GetPaymentMethodResponse getPaymentMethodResponse) {
                // A null reply gives 2451 and "0" emits the response. Anything else, including a
                // null result, gives -1 with errorMsg.
                if(getPaymentMethodResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(getPaymentMethodResponse.result)){
                    return Observable.just(getPaymentMethodResponse);
                }else if(getPaymentMethodResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, getPaymentMethodResponse.errorMsg));
                }else{
                    return Observable.error(new RequestErrorThrowable(-1, getPaymentMethodResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新登录客户端信息
     **/
    public Observable<RegisterClientResponse> registerClient(RegisterClientRequest request){
        // Back on mUserService. Thrown failures of the call go through convertIOEError, so the
        // subscriber gets whatever error object that helper builds from the cause.
        return mUserService.registerClient(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends RegisterClientResponse>>() {
            @Override
            public Observable<? extends RegisterClientResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<RegisterClientResponse, Observable<RegisterClientResponse>>() {
            @Override
            public Observable<RegisterClientResponse> call(RegisterClientResponse registerClientResponse) {
                // The success test puts the literal "0" first, so a null result string falls
                // through to the error branches instead of throwing.
                if("0".equals(registerClientResponse.result)){
                    return Observable.just(registerClientResponse);
                }else if(registerClientResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, registerClientResponse.errorMsg));
                }else{
                    // errorCode is parsed with Integer.parseInt. "-7" gives code -7, while " 7"
                    // with a leading space throws NumberFormatException, which then reaches
                    // onError instead of a RequestErrorThrowable.
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(registerClientResponse.errorCode), registerClientResponse.errorMsg));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取行业和花销用途接口
     **/
    public Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(GetCorpNoteToolTipRequest request){
        // Uses mUserService and convertIOEError for thrown failures. onErrorResumeNext is placed
        // ahead of flatMap so the business errors below are left as built.
        return mUserService.getCorpNoteToolTip(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpNoteToolTipResponse>>() {
            @Override
            public Observable<? extends GetCorpNoteToolTipResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetCorpNoteToolTipResponse, Observable<GetCorpNoteToolTipResponse>>() {
            @Override
            public Observable<GetCorpNoteToolTipResponse> call(GetCorpNoteToolTipResponse getCorpNoteToolTipResponse) {
                // Null replies give 2451 and "0" emits the response. The nested errorCode test in
                // the else block gives the same outcomes as the else-if chains elsewhere: -1 when
                // errorCode is null, the parsed value otherwise.
                if(getCorpNoteToolTipResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(getCorpNoteToolTipResponse.result)){
                    return Observable.just(getCorpNoteToolTipResponse);
                }else{
                    if (getCorpNoteToolTipResponse.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, getCorpNoteToolTipResponse.errorMsg));
                    }
                    // Example: result "2", errorCode "300", errorMsg "m" gives
                    // RequestErrorThrowable(300, "m"). An errorCode of "" makes parseInt throw
                    // NumberFormatException, which goes to onError.
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getCorpNoteToolTipResponse.errorCode), getCorpNoteToolTipResponse.errorMsg));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取企业注册的验证码接口
     **/
    public Observable<GetCorpRegCodeResponse> getCorpRegCode(GetCorpRegCodeRequest request){
        // mUserService with convertIOEError for failures of the call. The envelope handling below
        // only runs when the service emits a reply.
        return mUserService.getCorpRegCode(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpRegCodeResponse>>() {
            @Override
            public Observable<? extends GetCorpRegCodeResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetCorpRegCodeResponse, Observable<GetCorpRegCodeResponse>>() {
            @Override
            public Observable<GetCorpRegCodeResponse> call(GetCorpRegCodeResponse getCorpRegCodeResponse) {
                // Same checks as getCorpNoteToolTip. A null body gives 2451, result "0" emits the
                // reply, and other results give -1 or the parsed errorCode, e.g. "12" becomes 12,
                // with errorMsg.
                if(getCorpRegCodeResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(getCorpRegCodeResponse.result)){
                    return Observable.just(getCorpRegCodeResponse);
                }else{
                    if (getCorpRegCodeResponse.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, getCorpRegCodeResponse.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getCorpRegCodeResponse.errorCode), getCorpRegCodeResponse.errorMsg));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 企业注册
     **/
    public Observable<CreatCorpRegInfoResponse> creatCorpRegInfo(CreatCorpRegInfoRequest request){
        // Thrown failures of mUserService.creatCorpRegInfo are rewritten by convertIOEError.
        // Errors raised later in flatMap are not, because they are created downstream of
        // onErrorResumeNext.
        return mUserService.creatCorpRegInfo(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CreatCorpRegInfoResponse>>() {
            @Override
            public Observable<? extends CreatCorpRegInfoResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<CreatCorpRegInfoResponse, Observable<CreatCorpRegInfoResponse>>() {
            @Override
            public Observable<CreatCorpRegInfoResponse> call(CreatCorpRegInfoResponse creatCorpRegInfoResponse) {
                // On result "0" the full response is emitted once and the stream completes. Every
                // other path ends in onError with exactly one error and no value.
                if(creatCorpRegInfoResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(creatCorpRegInfoResponse.result)){
                    return Observable.just(creatCorpRegInfoResponse);
                }else{
                    if (creatCorpRegInfoResponse.errorCode == null){
                        // A null errorCode takes this early return. parseInt below only sees
                        // non-null strings, so the -1 code marks replies that carried no
                        // errorCode.
                        return Observable.error(new RequestErrorThrowable(-1, creatCorpRegInfoResponse.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(creatCorpRegInfoResponse.errorCode), creatCorpRegInfoResponse.errorMsg));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取企业注册的图片验证码
     **/
    public Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(GetCorpRegImageCodeRequest request){
        // Unlike its neighbours on mUserService, this method maps any thrown failure of the call
        // to 2451 with the fixed message instead of calling convertIOEError. The cause is lost,
        // and the result matches what a null body gives.
        return mUserService.getCorpRegImageCode(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpRegImageCodeResponse>>() {
            @Override
            public Observable<? extends GetCorpRegImageCodeResponse> call(Throwable throwable) {
                return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
            }
        }).flatMap(new Func1<GetCorpRegImageCodeResponse, Observable<GetCorpRegImageCodeResponse>>() {
            @Override
            public Observable<GetCorpRegImageCodeResponse> call(GetCorpRegImageCodeResponse getCorpRegCodeResponse) {
                // The parameter is typed GetCorpRegImageCodeResponse. Success emits that object
                // itself, and a failure with errorCode "42" becomes code 42 with errorMsg.
                if(getCorpRegCodeResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(getCorpRegCodeResponse.result)){
                    return Observable.just(getCorpRegCodeResponse);
                }else{
                    if (getCorpRegCodeResponse.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, getCorpRegCodeResponse.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getCorpRegCodeResponse.errorCode), getCorpRegCodeResponse.errorMsg));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取来源方式
     **/
    public Observable<GetSourceModeResponse> getSourceMode(GetSourceModeRequest request){
        // mUserService with convertIOEError for failures of the call, then the usual envelope
        // check. Results are delivered on the main thread.
        return mUserService.getSourceMode(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetSourceModeResponse>>() {
            @Override
            public Observable<? extends GetSourceModeResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetSourceModeResponse, Observable<GetSourceModeResponse>>() {
            @Override
            public Observable<GetSourceModeResponse> call(GetSourceModeResponse getSourceModeResponse) {
                // A null body gives 2451. Result "0" passes the response through. Otherwise
                // errorCode null gives -1 and a numeric errorCode gives its int value, e.g. "404"
                // gives 404.
                if(getSourceModeResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(getSourceModeResponse.result)){
                    return Observable.just(getSourceModeResponse);
                }else{
                    if (getSourceModeResponse.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, getSourceModeResponse.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getSourceModeResponse.errorCode), getSourceModeResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取审批节点信息
     **/
    public Observable<GetApprovalInfoResponse> getApprovalInfo(GetApprovalInfoRequest request){
        // Thrown failures of getApprovalInfo go through convertIOEError. The flatMap function
        // below only handles replies the service actually emitted.
        return mUserService.getApprovalInfo(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetApprovalInfoResponse>>() {
            @Override
            public Observable<? extends GetApprovalInfoResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetApprovalInfoResponse, Observable<GetApprovalInfoResponse>>() {
            @Override
            public Observable<GetApprovalInfoResponse> call(GetApprovalInfoResponse response) {
                // Standard envelope check: null gives 2451, result "0" emits the response, and
                // otherwise the error carries -1 or the parsed errorCode together with errorMsg.
                if(response == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(response.result)){
                    return Observable.just(response);
                }else{
                    if (response.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 待审批审批列表
     **/
    public Observable<GetApprovalListResponse> getApprovalList(GetApprovalListRequest request){
        // Same chain as getApprovalInfo on mUserService: convertIOEError for thrown failures,
        // envelope check in flatMap, io scheduler for subscription, main thread for delivery.
        return mUserService.getApprovalList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetApprovalListResponse>>() {
            @Override
            public Observable<? extends GetApprovalListResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetApprovalListResponse, Observable<GetApprovalListResponse>>() {
            @Override
            public Observable<GetApprovalListResponse> call(GetApprovalListResponse response) {
                // The response list object is emitted as a whole on result "0". A failing reply
                // with errorCode "9" and errorMsg "m" becomes RequestErrorThrowable(9, "m").
                if(response == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(response.result)){
                    return Observable.just(response);
                }else{
                    if (response.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 已审批审批列表(包括同意、拒绝、转发)
     **/
    public Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(GetOperatedApprovalListRequest request){
        // mUserService call whose thrown failures are rewritten by convertIOEError before the
        // envelope check runs.
        return mUserService.getOperatedApprovalList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOperatedApprovalListResponse>>() {
            @Override
            public Observable<? extends GetOperatedApprovalListResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetOperatedApprovalListResponse, Observable<GetOperatedApprovalListResponse>>() {
            @Override
            public Observable<GetOperatedApprovalListResponse> call(GetOperatedApprovalListResponse response) {
                // Null gives 2451 and "0" emits the response. Other results give -1 when errorCode
                // is null, otherwise Integer.parseInt(errorCode); a non-numeric code ends in
                // NumberFormatException on onError.
                if(response == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(response.result)){
                    return Observable.just(response);
                }else{
                    if (response.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 审批通过
     **/
    public Observable<ApprovedApprovalResponse> approvedApproval(ApprovedApprovalRequest request){
        // convertIOEError handles failures of the call itself. Rejections reported in the reply
        // envelope come out of flatMap as RequestErrorThrowable instead.
        return mUserService.approvedApproval(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovedApprovalResponse>>() {
            @Override
            public Observable<? extends ApprovedApprovalResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ApprovedApprovalResponse, Observable<ApprovedApprovalResponse>>() {
            @Override
            public Observable<ApprovedApprovalResponse> call(ApprovedApprovalResponse response) {
                // Emits the response only when result is "0". Any other result, including null,
                // fails with errorMsg and -1 or the parsed errorCode.
                if(response == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(response.result)){
                    return Observable.just(response);
                }else{
                    if (response.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 审批拒绝
     **/
    public Observable<TurnDownApprovalResponse> turnDownApproval(TurnDownApprovalRequest request){
        // Same mUserService chain as approvedApproval; only the request and response types differ.
        return mUserService.turnDownApproval(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends TurnDownApprovalResponse>>() {
            @Override
            public Observable<? extends TurnDownApprovalResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<TurnDownApprovalResponse, Observable<TurnDownApprovalResponse>>() {
            @Override
            public Observable<TurnDownApprovalResponse> call(TurnDownApprovalResponse response) {
                // Null reply gives 2451. Result "0" emits the reply. Otherwise, for example
                // errorCode "" throws NumberFormatException from parseInt, while errorCode null
                // gives -1.
                if(response == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(response.result)){
                    return Observable.just(response);
                }else{
                    if (response.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 审批转发
     **/
    public Observable<ForwardingApprovalResponse> forwardingApproval(ForwardingApprovalRequest request){
        // mUserService with convertIOEError. Since flatMap follows onErrorResumeNext, the errors
        // it creates keep their codes.
        return mUserService.forwardingApproval(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ForwardingApprovalResponse>>() {
            @Override
            public Observable<? extends ForwardingApprovalResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ForwardingApprovalResponse, Observable<ForwardingApprovalResponse>>() {
            @Override
            public Observable<ForwardingApprovalResponse> call(ForwardingApprovalResponse response) {
                // Envelope check: 2451 for null, pass-through for "0", and -1 or the parsed
                // errorCode with errorMsg for anything else.
                if(response == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(response.result)){
                    return Observable.just(response);
                }else{
                    if (response.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取订单审批id
     **/
    public Observable<GetApprovalIDByOrderIDResponse> getApprovalIDByOrderID(GetApprovalIDByOrderIDRequest request){
        // Thrown failures of the lookup go through convertIOEError. The reply is then checked like
        // the other approval calls.
        return mUserService.getApprovalIDByOrderID(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetApprovalIDByOrderIDResponse>>() {
            @Override
            public Observable<? extends GetApprovalIDByOrderIDResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetApprovalIDByOrderIDResponse, Observable<GetApprovalIDByOrderIDResponse>>() {
            @Override
            public Observable<GetApprovalIDByOrderIDResponse> call(GetApprovalIDByOrderIDResponse response) {
                // On result "0" the whole response is emitted, not an extracted id, so callers
                // take the value from the response fields. Failures give -1 or the parsed
                // errorCode.
                if(response == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if ("0".equals(response.result)){
                    return Observable.just(response);
                }else{
                    if (response.errorCode == null){
                        return Observable.error(new RequestErrorThrowable(-1, response.errorMsg));
                    }
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(response.errorCode), response.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断订单是否可支付
     **/
    public Observable<CheckOrderCanPayResponse> checkOrderCanPay(CheckOrderCanPayRequest request){

        // mUserService with convertIOEError. The decision the caller needs arrives only as the
        // emitted response or as an error.
        return mUserService.checkOrderCanPay(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckOrderCanPayResponse>>() {
            @Override
            public Observable<? extends CheckOrderCanPayResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<CheckOrderCanPayResponse, Observable<CheckOrderCanPayResponse>>() {
            @Override
            public Observable<CheckOrderCanPayResponse> call(CheckOrderCanPayResponse checkOrderCanPayResponse) {
                // A null reply gives 2451 and result "0" emits the response. A reply with result
                // "5", errorCode "5" and errorMsg "m" gives RequestErrorThrowable(5, "m").
                if(checkOrderCanPayResponse == null){
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                }else if("0".equals(checkOrderCanPayResponse.result)){
                    return Observable.just(checkOrderCanPayResponse);
                }else if(checkOrderCanPayResponse.errorCode == null){
                    return Observable.error(new RequestErrorThrowable(-1, checkOrderCanPayResponse.errorMsg));
                }else{
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(checkOrderCanPayResponse.errorCode), checkOrderCanPayResponse.errorMsg));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /***
     * 登录
     */
    public Observable<String> login(LoginRequest request) {
        // Uses mUserService with convertIOEError for thrown failures. flatMap turns the reply into
        // a String stream, so this method's Observable type is String rather than the response
        // type.
        return mUserService.login(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends LoginResponse>>() {
            @Override
            public Observable<? extends LoginResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<LoginResponse, Observable<String>>() {
            @Override
            public Observable<String> call(LoginResponse loginResponse) {
                // On result "0" only the token field is emitted and every other field of
                // LoginResponse is dropped. A null token is passed on as a null value, which
                // RxJava 1 allows. Failures give -1 or the parsed errorCode with errorMsg.
                if ("0".equals(loginResponse.result))
                    return Observable.just(loginResponse.token);
                else if (loginResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, loginResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(loginResponse.errorCode), loginResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 退出登录
     */
    public Observable<LogoutResponse> logout(LogoutRequest request) {
        // mUserService with convertIOEError. The chain keeps the full LogoutResponse on success.
        return mUserService.logout(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends LogoutResponse>>() {
            @Override
            public Observable<? extends LogoutResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<LogoutResponse, Observable<LogoutResponse>>() {
            @Override
            public Observable<LogoutResponse> call(LogoutResponse logoutResponse) {
                // The literal "0" is compared first, so a null result goes to the failure
                // branches. errorCode "100" gives code 100; a null errorCode gives -1.
                if ("0".equals(logoutResponse.result))
                    return Observable.just(logoutResponse);
                else if (logoutResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, logoutResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(logoutResponse.errorCode), logoutResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /***
     * 企业申请
     */
    public Observable<ApplyCorpAccountResponse> doCorpPay(ApplyCorpAccountRequest request) {
        // Calls mUserService.doCorpPay with an ApplyCorpAccountRequest. Thrown failures pass
        // through convertIOEError before the envelope check.
        return mUserService.doCorpPay(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ApplyCorpAccountResponse>>() {
            @Override
            public Observable<? extends ApplyCorpAccountResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ApplyCorpAccountResponse, Observable<ApplyCorpAccountResponse>>() {
            @Override
            public Observable<ApplyCorpAccountResponse> call(ApplyCorpAccountResponse applyCorpAccountresponse) {
                // Null reply gives 2451 and result "0" emits the response. Otherwise the error
                // carries errorMsg with -1 for a null errorCode or the parsed value, e.g. "8"
                // gives 8.
                if (applyCorpAccountresponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(applyCorpAccountresponse.result))
                    return Observable.just(applyCorpAccountresponse);
                else if (applyCorpAccountresponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, applyCorpAccountresponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(applyCorpAccountresponse.errorCode), applyCorpAccountresponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     */
    public Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest request) {
        // mUserService with convertIOEError, then the result test below.
        return mUserService.changePassword(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangePasswordResponse>>() {
            @Override
            public Observable<? extends ChangePasswordResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ChangePasswordResponse, Observable<ChangePasswordResponse>>() {
            @Override
            public Observable<ChangePasswordResponse> call(ChangePasswordResponse changePasswordResponse) {
                // Success needs result exactly "0"; "00" or " 0" count as failures. A failure with
                // errorCode "31" gives RequestErrorThrowable(31, errorMsg).
                if ("0".equals(changePasswordResponse.result))
                    return Observable.just(changePasswordResponse);
                else if (changePasswordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, changePasswordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(changePasswordResponse.errorCode), changePasswordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查登录是不是超时
     */
    public Observable<CheckTokenResponse> checkToken(CheckTokenRequest request) {
        // Thrown failures of the check are rewritten by convertIOEError. A reply saying the token
        // is not accepted arrives as a RequestErrorThrowable from flatMap.
        return mUserService.checkToken(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckTokenResponse>>() {
            @Override
            public Observable<? extends CheckTokenResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<CheckTokenResponse, Observable<CheckTokenResponse>>() {
            @Override
            public Observable<CheckTokenResponse> call(CheckTokenResponse checkTokenResponse) {
                // Result "0" emits the response. Otherwise errorCode null gives -1, and a numeric
                // errorCode gives its int value for the caller to branch on.
                if ("0".equals(checkTokenResponse.result))
                    return Observable.just(checkTokenResponse);
                else if (checkTokenResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, checkTokenResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(checkTokenResponse.errorCode), checkTokenResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取差旅政策
     */
    public Observable<CorpPolicyResponse> getCorpPolicy(CorpPolicyRequest request) {
        // mUserService with convertIOEError for failures of the call.
        return mUserService.getCorpPolicy(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CorpPolicyResponse>>() {
            @Override
            public Observable<? extends CorpPolicyResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<CorpPolicyResponse, Observable<CorpPolicyResponse>>() {
            @Override
            public Observable<CorpPolicyResponse> call(CorpPolicyResponse responseData) {
                // A null reply gives 2451 and result "0" emits the policy response. Otherwise the
                // error carries -1 or the parsed errorCode, and a non-numeric code raises
                // NumberFormatException on onError.
                if (responseData == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(responseData.result))
                    return Observable.just(responseData);
                else if (responseData.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, responseData.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(responseData.errorCode), responseData.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除邮寄地址
     */
    public Observable<DeleteDeliverResponse> deleteDeliver(DeleteDeliverRequest request) {
        // Thrown failures of the delete call pass through convertIOEError. The parameter below is
        // named after another response type but is a DeleteDeliverResponse.
        return mUserService.deleteDeliver(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteDeliverResponse>>() {
            @Override
            public Observable<? extends DeleteDeliverResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<DeleteDeliverResponse, Observable<DeleteDeliverResponse>>() {
            @Override
            public Observable<DeleteDeliverResponse> call(DeleteDeliverResponse serviceFeePayRecordResponse) {
                // A null reply gives 2451. Only result "0" counts as success, and the reply itself
                // is emitted. Other results give errorMsg with -1 or the parsed errorCode.
                if (serviceFeePayRecordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除会员乘客
     */
    public Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(DeleteMemberPassengerRequest request) {
        // mUserService with convertIOEError. The envelope check mirrors deleteDeliver.
        return mUserService.deleteMemberPassenger(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends DeleteMemberPassengerResponse>>() {
            @Override
            public Observable<? extends DeleteMemberPassengerResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<DeleteMemberPassengerResponse, Observable<DeleteMemberPassengerResponse>>() {
            @Override
            public Observable<DeleteMemberPassengerResponse> call(DeleteMemberPassengerResponse serviceFeePayRecordResponse) {
                // Null gives 2451 and "0" emits the response. Failure example: errorCode "6",
                // errorMsg "m" gives RequestErrorThrowable(6, "m").
                if (serviceFeePayRecordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取快捷登录验证码
     */
    public Observable<GetCodeByLoginMobileResponse> getCodeLoginMobile(GetCodeByLoginMobileRequest request) {
        // mUserService with convertIOEError for thrown failures of the code request.
        return mUserService.getCodeLoginMobile(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCodeByLoginMobileResponse>>() {
            @Override
            public Observable<? extends GetCodeByLoginMobileResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetCodeByLoginMobileResponse, Observable<GetCodeByLoginMobileResponse>>() {
            @Override
            public Observable<GetCodeByLoginMobileResponse> call(GetCodeByLoginMobileResponse serviceFeePayRecordResponse) {
                // On result "0" the whole response is emitted. Otherwise errorCode null gives -1
                // and "20" gives 20, each with errorMsg.
                if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取忘记密码验证码
     */
    public Observable<GenForgetPayCodeResponse> getForgetPayCode(GenForgetPayCodeRequest request) {
        // Thrown failures of getForgetPayCode pass through convertIOEError before the result test.
        return mUserService.getForgetPayCode(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GenForgetPayCodeResponse>>() {
            @Override
            public Observable<? extends GenForgetPayCodeResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GenForgetPayCodeResponse, Observable<GenForgetPayCodeResponse>>() {
            @Override
            public Observable<GenForgetPayCodeResponse> call(GenForgetPayCodeResponse serviceFeePayRecordResponse) {
                // Success needs result "0". The error branches choose -1 or
                // Integer.parseInt(errorCode), and an unparsable code surfaces as
                // NumberFormatException on onError.
                if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取常旅客
     */
    public Observable<GetContactResponse> getContact(GetContactRequest request) {
        // mUserService with convertIOEError, then the usual envelope handling.
        return mUserService.getContact(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetContactResponse>>() {
            @Override
            public Observable<? extends GetContactResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetContactResponse, Observable<GetContactResponse>>() {
            @Override
            public Observable<GetContactResponse> call(GetContactResponse serviceFeePayRecordResponse) {
                // Null gives 2451 and result "0" emits the response with its contact data
                // untouched. Otherwise the error carries -1 or the parsed errorCode with errorMsg.
                if (serviceFeePayRecordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取账户费用
     */
    public Observable<GetCorpCostResponse> getCorpCost(GetCorpCostRequest request) {
        // Failures of the call go through convertIOEError. Business failures come from flatMap and
        // are not rewritten.
        return mUserService.getCorpCost(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpCostResponse>>() {
            @Override
            public Observable<? extends GetCorpCostResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetCorpCostResponse, Observable<GetCorpCostResponse>>() {
            @Override
            public Observable<GetCorpCostResponse> call(GetCorpCostResponse serviceFeePayRecordResponse) {
                // Standard envelope handling. Example: result "1", errorCode null, errorMsg "m"
                // gives RequestErrorThrowable(-1, "m").
                if (serviceFeePayRecordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公司信息
     */
    public Observable<GetCorpInfoResponse> getCorpInfo(GetCorpInfoRequest request) {
        // mUserService with convertIOEError for failures of the call.
        return mUserService.getCorpInfo(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpInfoResponse>>() {
            @Override
            public Observable<? extends GetCorpInfoResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetCorpInfoResponse, Observable<GetCorpInfoResponse>>() {
            @Override
            public Observable<GetCorpInfoResponse> call(GetCorpInfoResponse serviceFeePayRecordResponse) {
                // Null gives 2451 and result "0" emits the response. Other results give errorMsg
                // with -1 or the parsed errorCode.
                if (serviceFeePayRecordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公司支付信息
     */
    public Observable<GetCorpPayInfoResponse> getCorpPayInfp(GetCorpPayInfoRequest request) {
        // Calls mUserService.getCorpPayInfp. Thrown failures pass through convertIOEError.
        return mUserService.getCorpPayInfp(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpPayInfoResponse>>() {
            @Override
            public Observable<? extends GetCorpPayInfoResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetCorpPayInfoResponse, Observable<GetCorpPayInfoResponse>>() {
            @Override
            public Observable<GetCorpPayInfoResponse> call(GetCorpPayInfoResponse getCorpPayInfoResponse) {
                // Null gives 2451 and result "0" emits the full response. errorCode "13" gives
                // code 13, and a null errorCode gives -1.
                if (getCorpPayInfoResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getCorpPayInfoResponse.result))
                    return Observable.just(getCorpPayInfoResponse);
                else if (getCorpPayInfoResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, getCorpPayInfoResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getCorpPayInfoResponse.errorCode), getCorpPayInfoResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公司员工
     */
    public Observable<GetCorpStuffResponse> getCorpStaff(GetCorpStuffRequest request) {
        // Calls mUserService.getCorpStaff with a GetCorpStuffRequest. Thrown failures are
        // rewritten by convertIOEError.
        return mUserService.getCorpStaff(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCorpStuffResponse>>() {
            @Override
            public Observable<? extends GetCorpStuffResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetCorpStuffResponse, Observable<GetCorpStuffResponse>>() {
            @Override
            public Observable<GetCorpStuffResponse> call(GetCorpStuffResponse getCorpStuffResponse) {
                // Null gives 2451 and result "0" emits the response. Other results give -1 or the
                // parsed errorCode, each with errorMsg.
                if (getCorpStuffResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getCorpStuffResponse.result))
                    return Observable.just(getCorpStuffResponse);
                else if (getCorpStuffResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, getCorpStuffResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getCorpStuffResponse.errorCode), getCorpStuffResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取可以使用的邮寄地址列表
     */
    public Observable<ArrayList<CommonDeliveryAddressModel>> getMemberDeliverList(GetMemberDeliverRequest request) {
        // The chain changes type: the service emits GetMemberDeliverResponse, while this method's
        // Observable emits the address list taken from it.
        return mUserService.getMemberDeliverList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetMemberDeliverResponse>>() {
            @Override
            public Observable<? extends GetMemberDeliverResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetMemberDeliverResponse, Observable<ArrayList<CommonDeliveryAddressModel>>>() {
            @Override
            public Observable<ArrayList<CommonDeliveryAddressModel>> call(GetMemberDeliverResponse serviceFeePayRecordResponse) {
                // On success only the deliverys list is emitted, and a null list is emitted as
                // null. The failure branch folds the errorCode test into a ternary: null gives -1,
                // "15" gives 15.
                if (serviceFeePayRecordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse.deliverys);
                else
                    return Observable.error(new RequestErrorThrowable(serviceFeePayRecordResponse.errorCode == null ? -1 : Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过手机获取快捷支付验证码
     */
    public Observable<GetPayActiveCodeResponse> getPayActivityCode(GetPayActiveCodeRequest request) {
        // mUserService with convertIOEError, not the fixed-2451 mapping used by the mUserService2
        // payment calls.
        return mUserService.getPayActivityCode(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPayActiveCodeResponse>>() {
            @Override
            public Observable<? extends GetPayActiveCodeResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetPayActiveCodeResponse, Observable<GetPayActiveCodeResponse>>() {
            @Override
            public Observable<GetPayActiveCodeResponse> call(GetPayActiveCodeResponse getPayActiveCodeResponse) {
                // Null gives 2451 and result "0" emits the response. Other results give -1 or the
                // parsed errorCode; parsing runs only when errorCode is non-null.
                if (getPayActiveCodeResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getPayActiveCodeResponse.result))
                    return Observable.just(getPayActiveCodeResponse);
                else if (getPayActiveCodeResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, getPayActiveCodeResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getPayActiveCodeResponse.errorCode), getPayActiveCodeResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验证码设置支付密码
     */
    public Observable<GetVerificationCodeResponse> getVerificationCode(GetVerificationCodeRequest request) {
        // mUserService with convertIOEError for failures of the call.
        return mUserService.getVerificationCode(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetVerificationCodeResponse>>() {
            @Override
            public Observable<? extends GetVerificationCodeResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetVerificationCodeResponse, Observable<GetVerificationCodeResponse>>() {
            @Override
            public Observable<GetVerificationCodeResponse> call(GetVerificationCodeResponse getVerificationCodeResponse) {
                // Null gives 2451 and "0" emits the response. A failure with errorCode "3" and
                // errorMsg "m" gives RequestErrorThrowable(3, "m").
                if (getVerificationCodeResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getVerificationCodeResponse.result))
                    return Observable.just(getVerificationCodeResponse);
                else if (getVerificationCodeResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, getVerificationCodeResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getVerificationCodeResponse.errorCode), getVerificationCodeResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 重置密码
     */
    public Observable<ResertPasswordResponse> resertPassword(ResertPasswordRequest request) {
        // Thrown failures of resertPassword pass through convertIOEError before flatMap.
        return mUserService.resertPassword(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ResertPasswordResponse>>() {
            @Override
            public Observable<? extends ResertPasswordResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ResertPasswordResponse, Observable<ResertPasswordResponse>>() {
            @Override
            public Observable<ResertPasswordResponse> call(ResertPasswordResponse serviceFeePayRecordResponse) {
                // Null gives 2451 and result "0" emits the response. Otherwise errorMsg travels
                // with -1 or the parsed errorCode.
                if (serviceFeePayRecordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(serviceFeePayRecordResponse.result))
                    return Observable.just(serviceFeePayRecordResponse);
                else if (serviceFeePayRecordResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, serviceFeePayRecordResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(serviceFeePayRecordResponse.errorCode), serviceFeePayRecordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 批量添加会员乘机人
     */
    public Observable<SavePassengerListResponse> savePassengerList(SavePassengerListRequest request) {
        // mUserService with convertIOEError. One request carries the whole passenger list, so
        // there is a single reply to check.
        return mUserService.savePassengerList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SavePassengerListResponse>>() {
            @Override
            public Observable<? extends SavePassengerListResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<SavePassengerListResponse, Observable<SavePassengerListResponse>>() {
            @Override
            public Observable<SavePassengerListResponse> call(SavePassengerListResponse getSavePassengerListResponse) {
                // Null gives 2451 and result "0" emits the response. Any other result fails the
                // whole call with -1 or the parsed errorCode.
                if (getSavePassengerListResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getSavePassengerListResponse.result))
                    return Observable.just(getSavePassengerListResponse);
                else if (getSavePassengerListResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, getSavePassengerListResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getSavePassengerListResponse.errorCode), getSavePassengerListResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 搜索会员乘机人
     */
    public Observable<SearchPassengersPersonResponse> searchPassengerByPage(SearchPassengersRequest request) {
        // mUserService with convertIOEError, followed by the compact ternary form of the envelope
        // check.
        return mUserService.searchPassengerByPage(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchPassengersPersonResponse>>() {
            @Override
            public Observable<? extends SearchPassengersPersonResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<SearchPassengersPersonResponse, Observable<SearchPassengersPersonResponse>>() {
            @Override
            public Observable<SearchPassengersPersonResponse> call(SearchPassengersPersonResponse getSearchPassengersResponse) {
                // Null gives 2451 and "0" emits the page response. Otherwise the ternary picks -1
                // for a null errorCode or Integer.parseInt(errorCode), e.g. "27" gives 27, with
                // errorMsg.
                if (getSearchPassengersResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getSearchPassengersResponse.result))
                    return Observable.just(getSearchPassengersResponse);
                else
                    return Observable.error(new RequestErrorThrowable(getSearchPassengersResponse.errorCode == null ? -1 : Integer.parseInt(getSearchPassengersResponse.errorCode), getSearchPassengersResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 公司自结算支付设置(设置公司是否为自结算公司)
     */
    public Observable<SetCorpPayInfoResponse> setCorpPayInfo(SetCorpPayInfoRequest request) {
        // Thrown failures of setCorpPayInfo are rewritten by convertIOEError. Errors built in
        // flatMap keep their own codes.
        return mUserService.setCorpPayInfo(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SetCorpPayInfoResponse>>() {
            @Override
            public Observable<? extends SetCorpPayInfoResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<SetCorpPayInfoResponse, Observable<SetCorpPayInfoResponse>>() {
            @Override
            public Observable<SetCorpPayInfoResponse> call(SetCorpPayInfoResponse setCorpPayInfoResponse) {
                // Null gives 2451 and result "0" emits the response. The ternary gives -1 when
                // errorCode is null, otherwise its int value; "x" would throw
                // NumberFormatException to onError.
                if (setCorpPayInfoResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(setCorpPayInfoResponse.result))
                    return Observable.just(setCorpPayInfoResponse);
                else
                    return Observable.error(new RequestErrorThrowable(setCorpPayInfoResponse.errorCode == null ? -1 : Integer.parseInt(setCorpPayInfoResponse.errorCode), setCorpPayInfoResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置密码
     */
    public Observable<SetCorpPayPwdResponse> setCorpPayPwd(SetCorpPayPwdRequest request) {
        // mUserService with convertIOEError. The flatMap parameter is named after
        // SetCorpPayInfoResponse but is typed SetCorpPayPwdResponse.
        return mUserService.setCorpPayPwd(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SetCorpPayPwdResponse>>() {
            @Override
            public Observable<? extends SetCorpPayPwdResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<SetCorpPayPwdResponse, Observable<SetCorpPayPwdResponse>>() {
            @Override
            public Observable<SetCorpPayPwdResponse> call(SetCorpPayPwdResponse setCorpPayInfoResponse) {
                // Null gives 2451 and "0" emits the response. Other results give errorMsg with -1
                // or the parsed errorCode.
                if (setCorpPayInfoResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(setCorpPayInfoResponse.result))
                    return Observable.just(setCorpPayInfoResponse);
                else
                    return Observable.error(new RequestErrorThrowable(setCorpPayInfoResponse.errorCode == null ? -1 : Integer.parseInt(setCorpPayInfoResponse.errorCode), setCorpPayInfoResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 找回密码
     */
    public Observable<ToFindPasswordResponse> toFindPassword(ToFindPasswordRequest request) {
        // mUserService with convertIOEError for failures of the call.
        return mUserService.toFindPassword(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ToFindPasswordResponse>>() {
            @Override
            public Observable<? extends ToFindPasswordResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ToFindPasswordResponse, Observable<ToFindPasswordResponse>>() {
            @Override
            public Observable<ToFindPasswordResponse> call(ToFindPasswordResponse getToFindPasswordResponse) {
                // Null gives 2451 and result "0" emits the response. Otherwise the ternary selects
                // -1 for a missing errorCode or the parsed value, e.g. "61" gives 61.
                if (getToFindPasswordResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getToFindPasswordResponse.result))
                    return Observable.just(getToFindPasswordResponse);
                else
                    return Observable.error(new RequestErrorThrowable(getToFindPasswordResponse.errorCode == null ? -1 : Integer.parseInt(getToFindPasswordResponse.errorCode), getToFindPasswordResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用旧的手机号更换手机
     */
    public Observable<UpdateMobileByOldNumberResponse> updateMobile(UpdateMobileByOldNumberRequest request) {
        // Thrown failures of updateMobile pass through convertIOEError before the reply is
        // checked.
        return mUserService.updateMobile(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdateMobileByOldNumberResponse>>() {
            @Override
            public Observable<? extends UpdateMobileByOldNumberResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<UpdateMobileByOldNumberResponse, Observable<UpdateMobileByOldNumberResponse>>() {
            @Override
            public Observable<UpdateMobileByOldNumberResponse> call(UpdateMobileByOldNumberResponse getUpdateMobileResponse) {
                // Null gives 2451 and result "0" emits the response. Any other result fails with
                // errorMsg and -1 or the parsed errorCode.
                if (getUpdateMobileResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getUpdateMobileResponse.result))
                    return Observable.just(getUpdateMobileResponse);
                else
                    return Observable.error(new RequestErrorThrowable(getUpdateMobileResponse.errorCode == null ? -1 : Integer.parseInt(getUpdateMobileResponse.errorCode), getUpdateMobileResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新个人信息
     */
    public Observable<UpdatePersonalInformationResponse> updatePersonalInfo(UpdatePersonalInformationRequest request) {
        // mUserService with convertIOEError. The chain runs on the io scheduler and reports on the
        // main thread like the rest.
        return mUserService.updatePersonalInfo(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdatePersonalInformationResponse>>() {
            @Override
            public Observable<? extends UpdatePersonalInformationResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<UpdatePersonalInformationResponse, Observable<UpdatePersonalInformationResponse>>() {
            @Override
            public Observable<UpdatePersonalInformationResponse> call(UpdatePersonalInformationResponse getUpdatePersonalInfoResponse) {
                // Null gives 2451 and "0" emits the response. The ternary picks -1 for a null
                // errorCode, otherwise Integer.parseInt(errorCode).
                if (getUpdatePersonalInfoResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getUpdatePersonalInfoResponse.result))
                    return Observable.just(getUpdatePersonalInfoResponse);
                else
                    return Observable.error(new RequestErrorThrowable(getUpdatePersonalInfoResponse.errorCode == null ? -1 : Integer.parseInt(getUpdatePersonalInfoResponse.errorCode), getUpdatePersonalInfoResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获得用户登陆信息
     */
    public Observable<UserInfoResponse> getUserLoginInfo(UserInfoRequest request) {
        // mUserService with convertIOEError for thrown failures of getUserLoginInfo.
        return mUserService.getUserLoginInfo(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends UserInfoResponse>>() {
            @Override
            public Observable<? extends UserInfoResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<UserInfoResponse, Observable<UserInfoResponse>>() {
            @Override
            public Observable<UserInfoResponse> call(UserInfoResponse getUserInfoResponse) {
                // Null gives 2451 and result "0" emits the full UserInfoResponse. Otherwise
                // errorCode null gives -1 and "4" gives 4, each with errorMsg.
                if (getUserInfoResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getUserInfoResponse.result))
                    return Observable.just(getUserInfoResponse);
                else if (getUserInfoResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, getUserInfoResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getUserInfoResponse.errorCode), getUserInfoResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取保险相关信息
     **/
    public Observable<GetInsuranceResponse> getInsurance(GetInsuranceRequest request) {
        // mUserService with convertIOEError, then the same envelope check as getUserLoginInfo.
        return mUserService.getInsurance(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetInsuranceResponse>>() {
            @Override
            public Observable<? extends GetInsuranceResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetInsuranceResponse, Observable<GetInsuranceResponse>>() {
            @Override
            public Observable<GetInsuranceResponse> call(GetInsuranceResponse getInsuranceResponse) {
                // Null gives 2451 and result "0" emits the response. Other results give -1 or the
                // parsed errorCode; a non-numeric code raises NumberFormatException, which RxJava
                // delivers to onError.
                if (getInsuranceResponse == null) {
                    return Observable.error(new RequestErrorThrowable(2451, "\u83b7\u53d6\u6570\u636e\u5931\u8d25"));
                } else if ("0".equals(getInsuranceResponse.result))
                    return Observable.just(getInsuranceResponse);
                else if (getInsuranceResponse.errorCode == null)
                    return Observable.error(new RequestErrorThrowable(-1, getInsuranceResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(getInsuranceResponse.errorCode), getInsuranceResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
