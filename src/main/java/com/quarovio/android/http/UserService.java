/*
 * Declares the app's account, booking, corporate payment, approval and mobile payment HTTP
 * endpoints as one Retrofit interface, with no logic of its own. Each method is marked @Multipart
 * and @POST and sends its single request object as one form part named "Json". The Retrofit
 * converter the client is built with turns that object into the part body and parses the reply
 * into the typed response. Each call hands back an RxJava Observable of that response rather than
 * a result, so callers choose threads and handle errors by subscribing. The interface holds no
 * state, and its methods need no order beyond what the server's flows ask, such as the image-code
 * step before the password reset.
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

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations, so every path must stay a
 * compile-time String constant: the fields below qualify only because interface fields are
 * implicitly public static final. None of the paths starts with a slash, so each is resolved
 * against the client's base URL rather than its host root; for example, "account_1_1/login/api/"
 * is appended after the base URL's last slash. Most paths end in "/api/", but the MobilePay ones
 * do not, so the exact trailing form must match what the server routes. Renaming or removing the
 * "Json" part name would change the form field the server reads.
 */
public interface UserService {
    /*************** start:User模块接口 ***************/
    /** 登录接口 */
    String API_ACCOUNT_LOGIN = "account_1_1/login/api/";
    /** 检查token的合法性 */
    String API_ACCOUNT_CHECK_TOKEN = "account_1_1/CheckToken/api/";
    /** app版本更新检查 */
    String API_COMM_APP_VERSION = "common_1_1/GetAppVersion/api/";
    /** 获取验证码 */
    String API_ACCOUNT_GET_VERIFICATION_CODE = "account_1_2/GetVerificationCode/api/";
    /** 通用注册接口,用于用户注册,员工加入企业 */
    String API_COMM_REGISTER_CLIENT = "account_1_3/YunBaRegisterClient/api/";
    /** 创建企业注册信息 */
    String API_ACCOUNT_CREATCORPREGINFO = "account_1_4/CreateCorpRegInfo/api/";
    /** 获取注册认证码 */
    String API_ACCOUNT_GETCORPREGCODE = "account_1_4/GenCorpRegCodeNew/api/";
    /** 获取图片验证码 */
    String API_ACCOUNT_GETCORPREGIMAGECODE = "account_1_4/GetCorpRegImageCode/api/";
    /** 忘记密码接口（验证短信验证码,新密码一致才能修改密码） */
    String API_ACCOUNT_FORGET_PASSWORD = "account_1_1/ForgetPassword/api/";
    /** 忘记密码第一步（验证图形验证码），获取短信验证码 */
    String API_ACCOUNT_TO_FIND_PASSWORD = "account_1_2/ToFindPassword/api/";
    /** 重设密码接口（验证短信验证码，修改密码） */
    String API_ACCOUNT_RESERT_PASSWORD = "account_1_2/ResertPassword/api/";
    /** 获得服务器卡列表 */
    String API_ACCOUNT_GET_CORP_SERVER_CARD_LIST = "account_1_1/GetCorpServerCardList/api/";
    /** 修改密码接口（需要旧密码和新密码） */
    String API_ACCOUNT_CHANGE_PASSWORD = "account_1_1/ChangePassword/api/";
    /** 联合登录后，三方采用主动刷新用户信息api/ */
    String API_ACCOUNT_UPDATE_CORP_USER_BASE_BY_CHINA_UMSUID = "account_1_1/UpdateCropUserBaseByChinaUMSUID/api/";
    /** 获得验证码接口（用于登录之前，支持注册和获取手机号登录验证码）\登录接口（手机登录） */
    String API_ACCOUNT_GET_CODE_LOGIN_MOBILE = "account_1_2/GetCodeByLoginMobile/api/";
    /** 账户：账户信息（登录后可以获得用户资料，增加了专用账户信息） */
    String API_ACCOUNT_GET_USER_LOGIN_INFO = "account_1_4/GetUserLoginInfo/api/";
    /** 更新（修改）用户手机号码接口（修改手机号，重设密码） */
    String API_ACCOUNT_UPDATE_MOBILE_BY_OLD_NUMBER = "account_1_2/UpdateMobileByOldNumber/api/";
    /** 修改用户个人资料接口 */
    String API_ACCOUNT_UPDATE_PRESONAL_INFORMATION = "account_1_3/UpdatePersonalInformation/api/";
    /** 企业政策接口,用户协议警言政策 */
    String API_ACCOUNT_GET_CORP_POLICY = "account_1_1/GetCorpPolicy/api/";
    /** 企业注册信息接口，获取企业的注册流程信息  */
    String API_ACCOUNT_GETCORPNOTETOOLTIP = "account_1_4/GetCorpNoteToolTip/api/";
    /** 获取企业信息接口 */
    String API_ACCOUNT_GET_CORP_INFO = "account_1_0/GetCorpInfo/api/";
    /** 获取企业授权的保险接口 */
    String API_ACCOUNT_GETINSURANCE = "account_1_4/GetInsurance/api/";
    /** 获取企业授权的预定方式接口 */
    String API_ACCOUNT_GETSOURCEMODE = "account_1_4/GetSourceMode/api/";
    /*************** end:User模块接口 ***************/

    /*************** start:预定功能接口 ***************/
    /** 预订功能-获得配送方式 */
    String API_ACCOUNT_GET_MEMBER_DELIVER_LIST = "account_1_1/GetMemberDeliverList/api/";
    /** 预订功能-删除配送地址 */
    String API_ACCOUNT_DELETE_DELIVER = "account_1_1/DeleteDeliver/api/";
    /** 预订功能-获得常用人员 */
    String API_ACCOUNT_GET_CONTACT = "account_1_1/GetContact/api/";
    /** 获得同行人员 */
    String API_ACCOUNT_GET_CORP_STAFF = "account_1_2/GetCorpStaff/api/";
    /** 获得成本中心 */
    String API_ACCOUNT_GET_CORP_COST = "account_1_1/GetCorpCost/api/";
    /** 删除常用人员 */
    String API_ACCOUNT_DELETE_MEMBER_PASSENGER = "account_1_1/DeleteMemberPassenger/api/";
    /*************** end:预定功能接口 ***************/

    /*************** start:差旅信息接口 ***************/
    /** 差旅信息-获取账单费用 */
    String API_ACCOUNT_GET_BIZ_SUMMARY = "account_1_1/GetBizSummary_AtMiutrip/api/";
    /*************** end:差旅信息接口 ***************/

    /*************** start:企业对公接口 ***************/
    /** 企业对公-申请对公账号 */
    String API_ACCOUNT_APPLY_CORP = "account_1_3/ApplyCorpAccount/api/";
    /** 企业对公-检测订单是否可以支付 */
    String API_ACCOUNT_CHECK_ORDER_CAN_PAY = "account_1_3/NewCheckOrderForPay/api/";
    /** 企业对公-获得等待支付的账号 */
    String API_ACCOUNT_GET_CORP_PAY_INFO = "account_1_1/GetCorpPayInfo/api/";
    /** 企业对公-设置支付类型接口 */
    String API_ACCOUNT_SET_CORP_PAY_INFO = "account_1_1/SetCorpPayInfo/api/";
    /** 企业对公-根据关键字搜索同行人员 */
    String API_ACCOUNT_SEARCH_PASSENGER_BY_PAGE = "account_1_3/SearchPassengersByPage/api/";
    /** 企业对公-生成企业支付密码的验证码 */
    String API_ACCOUNT_GET_PAY_ACTIVITY_CODE = "account_1_1/GetPayActiveCode/api/";
    /** 企业对公-设置企业支付密码接口 */
    String API_ACCOUNT_SET_CORP_PAY_PWD = "account_1_3/SetCorpPayPwd/api/";
    /** 企业对公-给忘记密码发送验证码 */
    String API_ACCOUNT_GEN_FORGET_PAY_CODE = "account_1_3/GenForgetPayCode/api/";
    /** 企业对公-同行人员List */
    String API_ACCOUNT_SAVE_PASSENGER_LIST = "account_1_1/SavePassengerList/api/";
    /** 企业对公-登出 */
    String API_ACCOUNT_LOGOUT = "account_1_1/Logout/api/";
    /*************** end:企业对公接口 ***************/

    /*************** start:企业审批接口 ***************/
    /** 获得待审核的申请信息列表 */
    String API_USER_GETAPPROVALLIST = "User_1_5/GetApprovalList/api/";
    /****获取审批信息详情*****/
    String API_USER_GETAPPROVALINFO = "User_1_5/GetApprovalInfo/api/";
    /** 获取订单所属申请OID信息 */
    String API_USER_GetApprvoalIDByOrderID = "User_1_5/GetApprvoalIDByOrderID/api/";
    /** 获得已操作过的申请信息列表 */
    String API_USER_GETOPERATEDAPPROVALLIST = "User_1_5/GetOperatedApprovalList/api/";
    /** 接口名称: 审批单据、同意下属预订申请单  */
    String API_USER_APPROVEDAPPROVAL = "User_1_5/ApprovedApproval/api/";
    /****签字调整*****/
    String API_USER_FORWARDINGAPPROVAL = "User_1_5/ForwardingApproval/api/";
    /****驳回审批*****/
    String API_USER_TURNDOWNAPPROVAL = "User_1_5/TurnDownApproval/api/";
    /*************** end:企业审批接口 ***************/

    /*************** start:新的支付接口 ***************/
    /****获取会员支付方式*****/
    String API_USER_GetPaymentMethod = "MobilePay/GetPaymentMethod";
    /****获取验证码*****/
    String API_USER_GetSmsCode = "MobilePay/GetSmsCode";
    /****移动支付直连接口*****/
    String API_USER_MobileDirectPay = "MobilePay/MobileDirectPay";
    /***修改支付密码***/
    String API_USER_ChangePaymentPwd = "MobilePay/ChangePaymentPwd";
    /***设置/修改支付密码时验证***/
    String API_USER_CheckPayPwd = "MobilePay/CheckPayPwd";
    /*************** end:新的支付接口 ***************/

    /**
     * 登录接口
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_LOGIN)
    Observable<LoginResponse> login(@Part("Json") LoginRequest request);

    /**
     * 检查Token接口,确保用户登录状态
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_CHECK_TOKEN)
    Observable<CheckTokenResponse> checkToken(@Part("Json") CheckTokenRequest request);

    /** 获取验证码 */
    @Multipart
    @POST(API_ACCOUNT_GET_VERIFICATION_CODE)
    Observable<GetVerificationCodeResponse> getVerificationCode(@Part("Json") GetVerificationCodeRequest request);

    /**
     * 用于注册和修改手机号的验证接口
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_COMM_REGISTER_CLIENT)
    Observable<RegisterClientResponse> registerClient(@Part("Json") RegisterClientRequest request);

    /**
     * 创建企业信息注册接口
     */
    @Multipart
    @POST(API_ACCOUNT_CREATCORPREGINFO)
    Observable<CreatCorpRegInfoResponse> creatCorpRegInfo(@Part("Json") CreatCorpRegInfoRequest request);

    /** 获取注册认证码 */
    @Multipart
    @POST(API_ACCOUNT_GETCORPREGCODE)
    Observable<GetCorpRegCodeResponse> getCorpRegCode(@Part("Json") GetCorpRegCodeRequest corpRegCodeRequest);

    /** 获取图片验证码 */
    @Multipart
    @POST(API_ACCOUNT_GETCORPREGIMAGECODE)
    Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(@Part("Json") GetCorpRegImageCodeRequest request);

    /**
     * 忘记密码第二步（验证短信验证码,新密码一致才能修改密码）
     */
    @Multipart
    @POST(API_ACCOUNT_FORGET_PASSWORD)
    Observable<ForgetPasswordResponse> forgetPassword(@Part("Json") ForgetPasswordRequest request);

    /**
     * 忘记密码第一步（验证图形验证码），获取短信验证码
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_TO_FIND_PASSWORD)
    Observable<ToFindPasswordResponse> toFindPassword(@Part("Json") ToFindPasswordRequest request);

    /**
     * 重设密码接口（验证短信验证码，修改密码）
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_RESERT_PASSWORD)
    Observable<ResertPasswordResponse> resertPassword(@Part("Json") ResertPasswordRequest request);


    /****  企业政策 ******/
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_POLICY)
    Observable<CorpPolicyResponse> getCorpPolicy(@Part("Json") CorpPolicyRequest request);

    /** 企业注册信息，获取企业的注册流程信息 */
    @Multipart
    @POST(API_ACCOUNT_GETCORPNOTETOOLTIP)
    Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(@Part("Json") GetCorpNoteToolTipRequest request);

    /** 获取企业信息 */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_INFO)
    Observable<GetCorpInfoResponse> getCorpInfo(@Part("Json") GetCorpInfoRequest request);

    /** 获取企业授权的保险 */
    @Multipart
    @POST(API_ACCOUNT_GETINSURANCE)
    Observable<GetInsuranceResponse> getInsurance(@Part("Json") GetInsuranceRequest request);

    /** 获取企业授权的预定方式 */
    @Multipart
    @POST(API_ACCOUNT_GETSOURCEMODE)
    Observable<GetSourceModeResponse> getSourceMode(@Part("Json") GetSourceModeRequest request);

    /**
     * 修改密码接口（需要旧密码和新密码）
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_CHANGE_PASSWORD)
    Observable<ChangePasswordResponse> changePassword(@Part("Json") ChangePasswordRequest request);

    /**
     * 获得验证码接口（用于登录之前，支持注册和获取手机号登录验证码）\登录接口（手机登录）
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CODE_LOGIN_MOBILE)
    Observable<GetCodeByLoginMobileResponse> getCodeLoginMobile(@Part("Json") GetCodeByLoginMobileRequest request);

    /**
     * 账户：账户信息（登录后可以获得用户资料，增加了专用账户信息）
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_GET_USER_LOGIN_INFO)
    Observable<UserInfoResponse> getUserLoginInfo(@Part("Json") UserInfoRequest request);

    /**
     * 更新（修改）用户手机号码接口（修改手机号，重设密码）
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_UPDATE_MOBILE_BY_OLD_NUMBER)
    Observable<UpdateMobileByOldNumberResponse> updateMobile(@Part("Json") UpdateMobileByOldNumberRequest request);

    /**
     * 修改用户个人资料接口
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_UPDATE_PRESONAL_INFORMATION)
    Observable<UpdatePersonalInformationResponse> updatePersonalInfo(@Part("Json") UpdatePersonalInformationRequest request);


    /**
     * 预订功能-获得配送方式
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_GET_MEMBER_DELIVER_LIST)
    Observable<GetMemberDeliverResponse> getMemberDeliverList(@Part("Json") GetMemberDeliverRequest request);

    /**
     * 预订功能-删除配送地址
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_DELETE_DELIVER)
    Observable<DeleteDeliverResponse> deleteDeliver(@Part("Json") DeleteDeliverRequest request);

    /**
     * 预订功能-获得常用人员
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CONTACT)
    Observable<GetContactResponse> getContact(@Part("Json") GetContactRequest request);

    /** 通过公司ID和关键字获取随行人员 */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_STAFF)
    Observable<GetCorpStuffResponse> getCorpStaff(@Part("Json") GetCorpStuffRequest request);

    /** 通过公司ID，获得成本中心名称 */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_COST)
    Observable<GetCorpCostResponse> getCorpCost(@Part("Json") GetCorpCostRequest request);

    /**
     * 预订功能-删除常用人员
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_DELETE_MEMBER_PASSENGER)
    Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(@Part("Json") DeleteMemberPassengerRequest request);

    /*************** start:企业对公接口 ***************/
    /**
     * 企业对公-申请对公账号
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_APPLY_CORP)
    Observable<ApplyCorpAccountResponse> doCorpPay(@Part("Json") ApplyCorpAccountRequest request);

    /**
     * 企业对公-检测订单是否可以支付
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_CHECK_ORDER_CAN_PAY)
    Observable<CheckOrderCanPayResponse> checkOrderCanPay(@Part("Json") CheckOrderCanPayRequest request);

    /**
     * 企业对公-获得等待支付的账号
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_GET_CORP_PAY_INFO)
    Observable<GetCorpPayInfoResponse> getCorpPayInfp(@Part("Json") GetCorpPayInfoRequest request);

    /**
     * 企业对公-设置支付类型接口
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_SET_CORP_PAY_INFO)
    Observable<SetCorpPayInfoResponse> setCorpPayInfo(@Part("Json") SetCorpPayInfoRequest request);

    /**
     * 企业对公-根据关键字搜索同行人员
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_SEARCH_PASSENGER_BY_PAGE)
    Observable<SearchPassengersPersonResponse> searchPassengerByPage(@Part("Json") SearchPassengersRequest request);

    /**
     * 企业对公-生成企业支付密码的验证码
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_GET_PAY_ACTIVITY_CODE)
    Observable<GetPayActiveCodeResponse> getPayActivityCode(@Part("Json") GetPayActiveCodeRequest request);

    /**
     * 企业对公-设置企业支付密码接口
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_SET_CORP_PAY_PWD)
    Observable<SetCorpPayPwdResponse> setCorpPayPwd(@Part("Json") SetCorpPayPwdRequest request);

    /**
     * 企业对公-给忘记密码发送验证码
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_GEN_FORGET_PAY_CODE)
    Observable<GenForgetPayCodeResponse> getForgetPayCode(@Part("Json") GenForgetPayCodeRequest request);

    /**
     * 企业对公-同行人员List
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_SAVE_PASSENGER_LIST)
    Observable<SavePassengerListResponse> savePassengerList(@Part("Json") SavePassengerListRequest request);

    /**
     * 企业对公-登出
     *
     * @param request request
     * @return observable
     */
    @Multipart
    @POST(API_ACCOUNT_LOGOUT)
    Observable<LogoutResponse> logout(@Part("Json") LogoutRequest request);
    /*************** end:企业对公接口 ***************/

    /*************** start:企业审批接口 ***************/
    /** 获得待审核的申请信息列表  --- 用户接口 */
    @Multipart
    @POST(API_USER_GETAPPROVALLIST)
    Observable<GetApprovalListResponse> getApprovalList(@Part("Json") GetApprovalListRequest request);

    /** 获得待审核的申请详情信息 --- 用户接口 */
    @Multipart
    @POST(API_USER_GETAPPROVALINFO)
    Observable<GetApprovalInfoResponse> getApprovalInfo(@Part("Json") GetApprovalInfoRequest request);

    /** 获取订单所属申请OID信息 --- 用户接口 */
    @Multipart
    @POST(API_USER_GetApprvoalIDByOrderID)
    Observable<GetApprovalIDByOrderIDResponse> getApprovalIDByOrderID(@Part("Json") GetApprovalIDByOrderIDRequest request);

    /** 获得已操作过的申请信息列表  --- 用户接口 */
    @Multipart
    @POST(API_USER_GETOPERATEDAPPROVALLIST)
    Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(@Part("Json") GetOperatedApprovalListRequest request);

    /** 接口名称: 审批单据、同意下属预订申请单  --- 用户接口 */
    @Multipart
    @POST(API_USER_APPROVEDAPPROVAL)
    Observable<ApprovedApprovalResponse> approvedApproval(@Part("Json") ApprovedApprovalRequest request);

    /** 接口名称: 签字调整  --- 用户接口 */
    @Multipart
    @POST(API_USER_FORWARDINGAPPROVAL)
    Observable<ForwardingApprovalResponse> forwardingApproval(@Part("Json") ForwardingApprovalRequest request);

    /** 接口名称: 驳回审批  --- 用户接口 */
    @Multipart
    @POST(API_USER_TURNDOWNAPPROVAL)
    Observable<TurnDownApprovalResponse> turnDownApproval(@Part("Json") TurnDownApprovalRequest request);
    /*************** end:企业审批接口 ***************/

    /*************** start:新的支付接口 ***************/
    /** 获取会员支付方式 */
    @Multipart
    @POST(API_USER_GetPaymentMethod)
    Observable<GetPaymentMethodResponse> getPayWay(@Part("Json") GetPaymentMethodRequest request);

    /** 获取验证码 */
    @Multipart
    @POST(API_USER_GetSmsCode)
    Observable<GetSmsCodeResponse> getSMSCode(@Part("Json") GetSmsCodeRequest request);

    /** 移动支付直连接口 */
    @Multipart
    @POST(API_USER_MobileDirectPay)
    Observable<MobileDirectPayResponse> doPay(@Part("Json") MobileDirectPayRequest request);

    /** 修改支付密码 */
    @Multipart
    @POST(API_USER_ChangePaymentPwd)
    Observable<ChangePaymentPwdResponse> changePayPwd(@Part("Json") ChangePaymentPwdRequest request);

    /** 支付密码验证：设置/修改支付密码时验证 */
    @Multipart
    @POST(API_USER_CheckPayPwd)
    Observable<CheckPayPwdResponse> checkPayPassword(@Part("Json") CheckPayPwdRequest request);
    /*************** end:新的支付接口 ***************/

}
