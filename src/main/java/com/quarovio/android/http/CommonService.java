/*
 * Declares the HTTP endpoints that CommonAPI calls, as a Retrofit interface. String constants hold
 * the relative paths, which resolve against the base URL the Retrofit instance was built with.
 * Most methods POST a form-encoded body with one field named "Json" holding a serialized request
 * string. The three city-list methods POST a multipart body whose "Json" part is a request object.
 * Every method returns an RxJava Observable of the parsed response.
 */
package com.quarovio.android.http;

import com.quarovio.android.business.account.GetNewFlightCityListResponse;
import com.quarovio.android.business.account.GetNewGetCityListRequest;
import com.quarovio.android.business.account.GetNewHotelCityListResponse;
import com.quarovio.android.business.account.GetNewTrainCityListResponse;
import com.quarovio.android.business.account.GetUserAccountSupportResponse;
import com.quarovio.android.business.comm.CheckApprovalResponse;
import com.quarovio.android.business.comm.GetAppVersionResponse;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quarovio.android.business.comm.ShowAnnouncementResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from the annotations. A constant's value can
 * change the URL of every method that names it, so edit the paths with care.
 */
public interface CommonService {

    /**
     * 获取软件最新版本
     */
    String API_COMM_APP_VERSION = "common_1_1/GetAppVersion/api/";

    /**
     * 根据名称获取商圈和行政区
     */
    String API_COMM_BUSINESS_DISTINCT_NAME = "common_1_1/GetBusinessAndDistinctByName/api/";

    /**
     * 根据id获取城市信息
     */
    String API_COMM_CITY = "common_1_1/GetCity/api/";

    /**
     * 根据城市ID获取区县
     */
    String API_COMM_CANTONS_CITY_ID = "common_1_1/GetCantonsByCityID/api/";

    /**
     * 根据城市id获取街道
     */
    String API_COMM_SECTIONS_CITY_ID = "common_1_1/GetSectionsByCityId/api/";

    /**
     * 根据Id获取区县名
     */
    String API_COMM_CANTON_ID = "common_1_1/GetCantonById/api/";

    /**
     * 获取所有城市
     */
    String API_COMM_ALL_CITY = "common_1_1/GetAllCity/api";

    /**
     * 获取城市，根据城市名称
     */
    String API_COMM_CITY_NAME = "common_1_1/GetCityByName/api/";

    /**
     * 根据名称获取区县
     */
    String API_COMM_CANTON_NAME = "common_1_1/GetCantonByName/api/";

    /**
     * 获取所有的省份
     */
    String API_COMM_ALL_PROVINCE = "common_1_1/GerAllProvince/api";

    /**
     * 根据省份获取所有的城市
     */
    String API_COMM_CITY_PROVINCE_ID = "common_1_1/GetCitysByProvinceID/api/";

    /**
     * 获取所有区县
     */
    String API_COMM_ALL_CANTONS = "common_1_1/GetAllCantons/api/";

    /**
     * 获取某个城市内的所有区县
     */
    String API_COMM_DISTRICTS = "common_1_1/GetDistricts/api/";

    /**
     * 发送短信验证码
     */
    String API_COMM_SEND_SMS = "common_1_1/SendSMS/api/";

    /**
     * 用户获取公共的公告信息列表
     */
    String API_COMM_SHOW_ANNOUNCEMENT = "common_1_1/ShowAnnouncement/api/";

    /**
     * 获取部门信息
     */
    String API_COMM_GET_CORP_UID = "user_1_5/GetCorpDeptsListByUID/api/";

    /**
     * 获取部门信息 -指定部门
     */
    String API_COMM_GET_CORP_DEPT = "user_1_5/GetCorpDeptsListByDept/api/";

    /**
     * 获取公共费用中心
     */
    String API_COMM_GET_COST_CENTER = "user_1_5/GetCostCenterList/api/";

    /**
     * 获取账户使用权限（公司是否有权限）
     */
    String API_COMM_GET_USER_ACCOUNT_SUPPORT = "user_1_5/NewGetCity/api/";
    /**
     * 根据条件获取公共费用中心表
     */
    String API_COMM_GET_COSTCENTER_GRADES = "user_1_5/GetPublicCorpCostCenterInfosByCondit/api/";

    /**
     * 审批校验
     */
    String API_COMM_CHECK_APPROVAL = "user_1_5/CheckApproval/api/";
    /**
     * 获取账户使用权限（公司是否有权限） 全部权限的一次性获取
     */
    String API_COMM_GET_NEW_CITY_LIST = "user_1_5/GetUserAccountSupport/api/";



    @FormUrlEncoded
    @POST(API_COMM_GET_NEW_CITY_LIST)
    Observable<GetUserAccountSupportResponse> checkFunction(@Field("Json") String Json);

    @FormUrlEncoded
    @POST(API_COMM_CHECK_APPROVAL)
    Observable<CheckApprovalResponse> checkApproval(@Field("Json") String Json);

    @FormUrlEncoded
    @POST(API_COMM_GET_COST_CENTER)
    Observable<GetCostCenterListResponse> getCostCenterList(@Field("Json") String Json);

    @FormUrlEncoded
    @POST(API_COMM_GET_COSTCENTER_GRADES)
    Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfoRequest(@Field("Json") String Json);

    /**
     * This method and getCorpDeptsListByDept both parse into GetPublicCorpCostCenterInfoResponse,
     * the type also used by getPublicCorpCostCenterInfoRequest.
     */
    @FormUrlEncoded
    @POST(API_COMM_GET_CORP_UID)
    Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByUID(@Field("Json") String Json);

    @FormUrlEncoded
    @POST(API_COMM_GET_CORP_DEPT)
    Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByDept(@Field("Json") String Json);

    @FormUrlEncoded
    @POST(API_COMM_SHOW_ANNOUNCEMENT)
    Observable<ShowAnnouncementResponse> showAnnouncement(@Field("Json") String Json);

    @FormUrlEncoded
    @POST(API_COMM_APP_VERSION)
    Observable<GetAppVersionResponse> getAppVersion(@Field("Json") String Json);

    @FormUrlEncoded
    @POST(API_COMM_BUSINESS_DISTINCT_NAME)
    Observable<GetBusinessAndDistinctByNameResponse> getBussDIsName(@Field("Json") String Json);

    @Multipart
    @POST(API_COMM_GET_USER_ACCOUNT_SUPPORT)
    Observable<GetNewTrainCityListResponse> getNewTrainCityList(@Part("Json") GetNewGetCityListRequest bean);

    /**
     * Posts to the same API_COMM_GET_USER_ACCOUNT_SUPPORT path as the train and flight methods.
     * Only the declared response type differs.
     */
    @Multipart
    @POST(API_COMM_GET_USER_ACCOUNT_SUPPORT)
    Observable<GetNewHotelCityListResponse> getNewHotelCityList(@Part("Json") GetNewGetCityListRequest bean);

    /**
     * Third method on that shared path; its reply is parsed as GetNewFlightCityListResponse.
     */
    @Multipart
    @POST(API_COMM_GET_USER_ACCOUNT_SUPPORT)
    Observable<GetNewFlightCityListResponse> getNewFlightCityList(@Part("Json") GetNewGetCityListRequest bean);
}
