/*
 * Wraps each remote call of CommonService in one shared RxJava pipeline. Most methods serialize
 * the request with RxHttpHelper.convertRequestToJson and send it as the "Json" form field; the
 * three city-list methods hand the request object to a multipart call instead. Failures of the
 * call itself are mapped through RxHttpHelper.convertIOEError. A response whose result is not "0"
 * becomes a RequestErrorThrowable with a numeric code and the server message. Work is subscribed
 * on the IO scheduler and delivered on the Android main thread. The only state is the service
 * proxy, and the methods need no call order.
 */
package com.quarovio.android.http;

import com.quarovio.android.business.account.GetNewFlightCityListResponse;
import com.quarovio.android.business.account.GetNewGetCityListRequest;
import com.quarovio.android.business.account.GetNewHotelCityListResponse;
import com.quarovio.android.business.account.GetNewTrainCityListResponse;
import com.quarovio.android.business.account.GetUserAccountSupportRequest;
import com.quarovio.android.business.account.GetUserAccountSupportResponse;
import com.quarovio.android.business.comm.AnnouncementContext;
import com.quarovio.android.business.comm.CheckApprovalRequest;
import com.quarovio.android.business.comm.CheckApprovalResponse;
import com.quarovio.android.business.comm.GetAppVersionRequest;
import com.quarovio.android.business.comm.GetAppVersionResponse;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quarovio.android.business.comm.GetCorpDeptsLisByUidtRequest;
import com.quarovio.android.business.comm.GetCostCenterListRequest;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quarovio.android.business.comm.ShowAnnouncementRequest;
import com.quarovio.android.business.comm.ShowAnnouncementResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.rx.RxHttpHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonAPI {

    /**
     * Built once per CommonAPI instance, when the object is created, and used by every method;
     * each new CommonAPI asks a new RetrofitClient for its own service.
     */
    private CommonService mCommonService = new RetrofitClient().getCommonService();


    /**
     * 描述：获取软件最新版本
     */
    public Observable<GetAppVersionResponse> getAppVersion(GetAppVersionRequest request) {
        // Each Observable here is a chain: call the endpoint, convert transport errors, check the
        // business result code, then switch threads. subscribeOn(Schedulers.io()) runs the request
        // off the main thread, and observeOn(AndroidSchedulers.mainThread()) comes last so onNext
        // and onError both reach the subscriber on the UI thread. A request is only made once the
        // returned Observable is subscribed.
        return mCommonService.getAppVersion(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetAppVersionResponse>>() {
                    @Override
                    public Observable<? extends GetAppVersionResponse> call(Throwable throwable) {
                        // onErrorResumeNext sits before flatMap, so only errors from the network
                        // call and response parsing pass through convertIOEError. A
                        // RequestErrorThrowable raised later in flatMap reaches the subscriber as
                        // it is and is never converted a second time.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetAppVersionResponse, Observable<GetAppVersionResponse>>() {
                    @Override
                    public Observable<GetAppVersionResponse> call(GetAppVersionResponse getAppVersionResponse) {
                        // Only the exact string "0" counts as success. Calling equals on the
                        // literal means a null result takes the error branch instead of throwing.
                        // Example: result "1", errorCode "1003" and errorMsg m emit
                        // RequestErrorThrowable(1003, m). A null errorCode gives code -1.
                        if ("0".equals(getAppVersionResponse.result)) {
                            return Observable.just(getAppVersionResponse);
                        } else {
                            // errorCode has to be numeric text. If it is not, Integer.parseInt
                            // throws NumberFormatException inside flatMap, and RxJava delivers
                            // that exception to onError in place of a RequestErrorThrowable.
                            return Observable.error(new RequestErrorThrowable(getAppVersionResponse.errorCode == null ? -1 :
                                    Integer.parseInt(getAppVersionResponse.errorCode), getAppVersionResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline, calling the service method spelled getBussDIsName. The whole response object
     * is emitted once its result is "0".
     */
    public Observable<GetBusinessAndDistinctByNameResponse> getBussDisName(GetBusinessAndDistinctByNameRequest request) {
        return mCommonService.getBussDIsName(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetBusinessAndDistinctByNameResponse>>() {
                    @Override
                    public Observable<? extends GetBusinessAndDistinctByNameResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetBusinessAndDistinctByNameResponse, Observable<GetBusinessAndDistinctByNameResponse>>() {
                    @Override
                    public Observable<GetBusinessAndDistinctByNameResponse> call(GetBusinessAndDistinctByNameResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Unlike the other methods, this one emits the announcement list itself (response.corpAnns)
     * rather than the response, so subscribers never see the response wrapper.
     */
    public Observable<ArrayList<AnnouncementContext>> showAnnouncement(ShowAnnouncementRequest request) {
        return mCommonService.showAnnouncement(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ShowAnnouncementResponse>>() {
                    @Override
                    public Observable<? extends ShowAnnouncementResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ShowAnnouncementResponse, Observable<ArrayList<AnnouncementContext>>>() {
                    @Override
                    public Observable<ArrayList<AnnouncementContext>> call(ShowAnnouncementResponse response) {
                        // Success needs both result "0" and a non-null corpAnns. A "0" response
                        // with no list is reported through the error branch. A non-null but empty
                        // list passes and is emitted as it is.
                        if ("0".equals(response.result) && response.corpAnns != null) {
                            return Observable.just(response.corpAnns);
                        } else {
                            // This method alone picks -1 through StringUtils.isEmpty instead of a
                            // plain null test; every other errorCode goes through
                            // Integer.parseInt.
                            return Observable.error(new RequestErrorThrowable(StringUtils.isEmpty(response.errorCode) ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 根据条件获取公共费用中心表
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfoRequest(GetPublicCorpCostCenterInfoRequest request) {
        // Sends the condition query and emits the whole GetPublicCorpCostCenterInfoResponse
        // unchanged when result is "0".
        return mCommonService.getPublicCorpCostCenterInfoRequest(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetPublicCorpCostCenterInfoResponse, Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据用户UId及其权限获取部门列表
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByUID(GetCorpDeptsLisByUidtRequest request) {
        // The department list for a UID is parsed into GetPublicCorpCostCenterInfoResponse, the
        // same type the cost-center and sub-department calls use, so callers read department data
        // from that type.
        return mCommonService.getCorpDeptsListByUID(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetPublicCorpCostCenterInfoResponse, Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse response) {
                        // There is no else branch, but the early return gives the same outcome as
                        // the if/else in the other methods.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取部门的下级部门
     */
    public Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByDept(GetPublicCorpCostCenterInfoRequest request) {
        // Takes a GetPublicCorpCostCenterInfoRequest, the same request type as the cost-center
        // query, but posts it to the sub-department endpoint through getCorpDeptsListByDept.
        return mCommonService.getCorpDeptsListByDept(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<? extends GetPublicCorpCostCenterInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetPublicCorpCostCenterInfoResponse, Observable<GetPublicCorpCostCenterInfoResponse>>() {
                    @Override
                    public Observable<GetPublicCorpCostCenterInfoResponse> call(GetPublicCorpCostCenterInfoResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        }
                        return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取费用中心列表
     */
    public Observable<GetCostCenterListResponse> getCostCenterList(GetCostCenterListRequest request) {
        // Emits the full cost-center list response when result is "0". Any other result goes
        // through the shared error-code mapping.
        return mCommonService.getCostCenterList(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCostCenterListResponse>>() {
                    @Override
                    public Observable<? extends GetCostCenterListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetCostCenterListResponse, Observable<GetCostCenterListResponse>>() {
                    @Override
                    public Observable<GetCostCenterListResponse> call(GetCostCenterListResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 审批校验
     */
    public Observable<CheckApprovalResponse> checkApproval(CheckApprovalRequest request) {
        // Approval check; besides result "0" it needs a payload, as the flatMap below checks.
        return mCommonService.checkApproval(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckApprovalResponse>>() {
                    @Override
                    public Observable<? extends CheckApprovalResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CheckApprovalResponse, Observable<CheckApprovalResponse>>() {
                    @Override
                    public Observable<CheckApprovalResponse> call(CheckApprovalResponse response) {
                        // A "0" result with a null checkApprovalResult counts as a failure, so
                        // subscribers can read checkApprovalResult without a null check.
                        if ("0".equals(response.result) && response.checkApprovalResult != null) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取账户使用权限
     */
    public Observable<GetUserAccountSupportResponse> checkFunction(GetUserAccountSupportRequest request) {
        // This goes to the endpoint in API_COMM_GET_NEW_CITY_LIST, as declared on
        // CommonService.checkFunction.
        return mCommonService.checkFunction(RxHttpHelper.convertRequestToJson(request))
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetUserAccountSupportResponse>>() {
                    @Override
                    public Observable<? extends GetUserAccountSupportResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetUserAccountSupportResponse, Observable<GetUserAccountSupportResponse>>() {
                    @Override
                    public Observable<GetUserAccountSupportResponse> call(GetUserAccountSupportResponse response) {
                        // supportList must be non-null for success. An empty list still passes, so
                        // callers may get zero entries.
                        if ("0".equals(response.result) && response.supportList != null) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取火车城市列表
     */
    public Observable<GetNewTrainCityListResponse> getNewTrainCityList(GetNewGetCityListRequest request) {
        // Here the request object is passed straight to the service rather than turned into a JSON
        // string. It becomes the multipart part named "Json", serialized by whatever converter the
        // Retrofit instance has. The train, hotel and flight methods all post to the same path and
        // differ only in the response type the reply is parsed into.
        return mCommonService.getNewTrainCityList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetNewTrainCityListResponse>>() {
                    @Override
                    public Observable<? extends GetNewTrainCityListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetNewTrainCityListResponse, Observable<GetNewTrainCityListResponse>>() {
                    @Override
                    public Observable<GetNewTrainCityListResponse> call(GetNewTrainCityListResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取酒店城市列表
     */
    public Observable<GetNewHotelCityListResponse> getNewHotelCityList(GetNewGetCityListRequest request) {
        // Same multipart path and pipeline as the train list; the reply is parsed as
        // GetNewHotelCityListResponse.
        return mCommonService.getNewHotelCityList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetNewHotelCityListResponse>>() {
                    @Override
                    public Observable<? extends GetNewHotelCityListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetNewHotelCityListResponse, Observable<GetNewHotelCityListResponse>>() {
                    @Override
                    public Observable<GetNewHotelCityListResponse> call(GetNewHotelCityListResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取机票城市列表
     */
    public Observable<GetNewFlightCityListResponse> getNewFlightCityList(GetNewGetCityListRequest request) {
        // Same multipart path and pipeline again; the reply is parsed as
        // GetNewFlightCityListResponse, and the check and threading match the other two city
        // lists.
        return mCommonService.getNewFlightCityList(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetNewFlightCityListResponse>>() {
                    @Override
                    public Observable<? extends GetNewFlightCityListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetNewFlightCityListResponse, Observable<GetNewFlightCityListResponse>>() {
                    @Override
                    public Observable<GetNewFlightCityListResponse> call(GetNewFlightCityListResponse response) {
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else {
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 :
                                    Integer.parseInt(response.errorCode), response.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }





}
