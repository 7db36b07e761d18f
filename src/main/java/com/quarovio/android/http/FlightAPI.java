/*
 * Runs each flight-related backend call through the same RxJava pipeline, so transport failures
 * and server rejections both reach the caller as onError. Every public method passes its request
 * to mRxFlightService, maps any error thrown by that call through RxHttpHelper.convertIOEError,
 * and then checks the decoded response. A result of "0" lets the response, or one of its fields,
 * through. Any other result becomes a RequestErrorThrowable built from the response's errorCode
 * and errorMsg. The chains subscribe on the io scheduler and deliver on the Android main thread.
 * The methods share only the service field and keep no other state, so they can be called in any
 * order and more than once.
 */
package com.quarovio.android.http;

import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.flight.ApprovalOperateRequest;
import com.quarovio.android.business.flight.ApprovalOperateResponse;
import com.quarovio.android.business.flight.ApprovalSearchRequest;
import com.quarovio.android.business.flight.ApprovalSearchResponse;
import com.quarovio.android.business.flight.CanSellPriceTicketRequest;
import com.quarovio.android.business.flight.CanSellPriceTicketResponse;
import com.quarovio.android.business.flight.CancelOrderRequest;
import com.quarovio.android.business.flight.CancelOrderResponse;
import com.quarovio.android.business.flight.ChangeTicketRequest;
import com.quarovio.android.business.flight.ChangeTicketResponse;
import com.quarovio.android.business.flight.FlightClassRequest;
import com.quarovio.android.business.flight.FlightClassResponse;
import com.quarovio.android.business.flight.FlightDynamicRequest;
import com.quarovio.android.business.flight.FlightDynamicResponse;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.business.flight.FlightSearchRequest;
import com.quarovio.android.business.flight.FlightSearchResponse;
import com.quarovio.android.business.flight.GetAPIChangeRuleRequest;
import com.quarovio.android.business.flight.GetAPIChangeRuleResponse;
import com.quarovio.android.business.flight.GetDeliveryTypesAddressRequest;
import com.quarovio.android.business.flight.GetDeliveryTypesAddressResponse;
import com.quarovio.android.business.flight.GetDeliveryTypesRequest;
import com.quarovio.android.business.flight.GetDeliveryTypesResponse;
import com.quarovio.android.business.flight.GetFlightOrderListRequest;
import com.quarovio.android.business.flight.GetFlightOrderListResponse;
import com.quarovio.android.business.flight.GetFlightOrderShortListResponse;
import com.quarovio.android.business.flight.GetInsuranceConfigRequest;
import com.quarovio.android.business.flight.GetInsuranceConfigResponse;
import com.quarovio.android.business.flight.GetRejectReasonRequest;
import com.quarovio.android.business.flight.GetRejectReasonResponse;
import com.quarovio.android.business.flight.GetStopInfoRequest;
import com.quarovio.android.business.flight.GetStopInfoResponse;
import com.quarovio.android.business.flight.SaveApplyRefundRequest;
import com.quarovio.android.business.flight.SaveApplyRefundResponse;
import com.quarovio.android.business.flight.SaveMemberDeliverRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderResponse;
import com.quarovio.android.business.flight.SearchChangeFlightRequest;
import com.quarovio.android.business.flight.SearchChangeFlightResponse;
import com.quarovio.android.business.flight.StopFlightInfo;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each instance builds its own service when it is constructed. Every method returns a new chain
 * built on top of that service, and no method changes the instance, so one FlightAPI can be reused
 * for any number of calls.
 */
public class FlightAPI {
    /**
     * Set once in the field initializer. Every method reads it and none reassigns it. Creating
     * several FlightAPI objects therefore creates several services through separate RetrofitClient
     * instances.
     */
    private FlightService mRxFlightService = new RetrofitClient().getFlightService();

    //搜索航班列表
    public Observable<ArrayList<FlightListModel>> searchFlights(FlightSearchRequest request) {
        // This method unwraps the response: subscribers receive only the flights list, never the
        // FlightSearchResponse itself. It is also the only method whose success test checks a
        // payload field as well as result.
        return mRxFlightService.searchFlights(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightSearchResponse>>() {
                    @Override
                    public Observable<? extends FlightSearchResponse> call(Throwable throwable) {
                        // onErrorResumeNext sits before flatMap, so it only sees failures raised
                        // by the service call itself, not the RequestErrorThrowable created below.
                        // If it were moved after flatMap, those server-side rejections would also
                        // be passed through convertIOEError.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<FlightSearchResponse, Observable<ArrayList<FlightListModel>>>() {
                    @Override
                    public Observable<ArrayList<FlightListModel>> call(FlightSearchResponse flightSearchResponse) {
                        // Both conditions must hold. A response with result "0" but a null flights
                        // list takes the error branch. If that response also has a null errorCode,
                        // the subscriber gets RequestErrorThrowable(-1, errorMsg) even though the
                        // server reported success.
                        if ("0".equals(flightSearchResponse.result) && flightSearchResponse.flights != null) {
                            return Observable.just(flightSearchResponse.flights);
                        } else {
                            // errorCode arrives as a string. Null maps to -1, and "1001" becomes
                            // 1001. An empty or non-numeric string makes Integer.parseInt throw
                            // NumberFormatException inside the flatMap function; RxJava then
                            // delivers that exception to the subscriber as onError in place of a
                            // RequestErrorThrowable.
                            return Observable.error(new RequestErrorThrowable(flightSearchResponse.errorCode == null ? -1 : Integer.parseInt(flightSearchResponse.errorCode), flightSearchResponse.errorMsg));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //搜索更多舱位
    public Observable<FlightClassResponse> searchMoreFlightClass(FlightClassRequest request) {
        // The request is handed to convertRequestToJson before the service call, and its return
        // value, if any, is not kept. Only this method and flightDynamic take this step; the other
        // methods send their request to the service directly.
        RxHttpHelper.convertRequestToJson(request);
        // observeOn is the last operator, so onNext and both kinds of error reach the subscriber
        // on the main thread. Any operator a caller adds after the returned Observable also runs
        // there, not on the io scheduler.
        return mRxFlightService.searchMoreFlightClass(request)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightClassResponse>>() {
                    @Override
                    public Observable<? extends FlightClassResponse> call(Throwable throwable) {
                        return
                                Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<FlightClassResponse, Observable<FlightClassResponse>>() {
                    @Override
                    public Observable<FlightClassResponse> call(FlightClassResponse response) {
                        // The whole response is emitted, so the caller reads the class data from
                        // it. No payload field is checked here, so a "0" result passes even when
                        // those fields are empty or null.
                        if ("0".equals(response.result)) {
                            return Observable.just(response);
                        } else
                            return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode), response.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }


    //审批流程操作
    public Observable<ApprovalOperateResponse> approvalOperate(ApprovalOperateRequest request) {
        // Same shape as searchMoreFlightClass without the JSON conversion step. The full
        // ApprovalOperateResponse is emitted when result is "0".
        return mRxFlightService.approvalOperate(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalOperateResponse>>() {
            @Override
            public Observable<? extends ApprovalOperateResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ApprovalOperateResponse, Observable<ApprovalOperateResponse>>() {
            @Override
            public Observable<ApprovalOperateResponse> call(ApprovalOperateResponse approvalOperateResponse) {
                // Writing "0".equals(...) with the literal first makes a null result count as a
                // failure rather than throwing. For example, a response with result null and
                // errorCode "3" yields RequestErrorThrowable(3, errorMsg).
                if ("0".equals(approvalOperateResponse.result)) {
                    return Observable.just(approvalOperateResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(approvalOperateResponse.errorCode == null ? -1 : Integer.parseInt(approvalOperateResponse.errorCode), approvalOperateResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	取消订单
    public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        // Cancels through the service and emits the full CancelOrderResponse on success. The error
        // mapping is the same as in the methods above.
        return mRxFlightService.cancelOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>>() {
            @Override
            public Observable<? extends CancelOrderResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>>() {
            @Override
            public Observable<CancelOrderResponse> call(CancelOrderResponse cancelOrderResponse) {
                // Success is decided by result alone. Anything finer, such as the state of the
                // order after cancelling, has to be read by the caller from the emitted response.
                if ("0".equals(cancelOrderResponse.result)) {
                    return Observable.just(cancelOrderResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(cancelOrderResponse.errorCode == null ? -1 : Integer.parseInt(cancelOrderResponse.errorCode), cancelOrderResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询可售的价格和舱位
    public Observable<CanSellPriceTicketResponse> canSellPriceTicket(CanSellPriceTicketRequest request) {
        // Emits the whole CanSellPriceTicketResponse when result is "0". A null errorCode on
        // failure becomes code -1, as in the other methods.
        return mRxFlightService.canSellPriceTicket(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends CanSellPriceTicketResponse>>() {
            @Override
            public Observable<? extends CanSellPriceTicketResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<CanSellPriceTicketResponse, Observable<CanSellPriceTicketResponse>>() {
            @Override
            public Observable<CanSellPriceTicketResponse> call(CanSellPriceTicketResponse canSellPriceTicketResponse) {
                if ("0".equals(canSellPriceTicketResponse.result)) {
                    return Observable.just(canSellPriceTicketResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(canSellPriceTicketResponse.errorCode == null ? -1 : Integer.parseInt(canSellPriceTicketResponse.errorCode), canSellPriceTicketResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	改签
    public Observable<ChangeTicketResponse> changeTicket(ChangeTicketRequest request) {
        // Submits the ticket change and emits the full ChangeTicketResponse on success. Transport
        // errors go through convertIOEError before the result check.
        return mRxFlightService.changeTicket(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ChangeTicketResponse>>() {
            @Override
            public Observable<? extends ChangeTicketResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<ChangeTicketResponse, Observable<ChangeTicketResponse>>() {
            @Override
            public Observable<ChangeTicketResponse> call(ChangeTicketResponse changeTicketResponse) {
                if ("0".equals(changeTicketResponse.result)) {
                    return Observable.just(changeTicketResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(changeTicketResponse.errorCode == null ? -1 : Integer.parseInt(changeTicketResponse.errorCode), changeTicketResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	航班动态
    public Observable<FlightDynamicResponse> flightDynamic(FlightDynamicRequest request) {
        // Like searchMoreFlightClass, this method calls convertRequestToJson on the request before
        // building the chain; the two methods are alike in this respect.
        RxHttpHelper.convertRequestToJson(request);
        return mRxFlightService.flightDynamic(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends FlightDynamicResponse>>() {
            @Override
            public Observable<? extends FlightDynamicResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<FlightDynamicResponse, Observable<FlightDynamicResponse>>() {
            @Override
            public Observable<FlightDynamicResponse> call(FlightDynamicResponse flightDynamicResponse) {
                // Only result is checked. The dynamic data inside a successful response reaches
                // the caller unchecked, including when it is null.
                if ("0".equals(flightDynamicResponse.result)) {
                    return Observable.just(flightDynamicResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(flightDynamicResponse.errorCode == null ? -1 : Integer.parseInt(flightDynamicResponse.errorCode), flightDynamicResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询API改签规则
    public Observable<GetAPIChangeRuleResponse> getAPIChangeRule(GetAPIChangeRuleRequest request) {
        // Emits the full GetAPIChangeRuleResponse when result is "0". The error branch uses the
        // same null-to-minus-one rule for errorCode.
        return mRxFlightService.getAPIChangeRule(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetAPIChangeRuleResponse>>() {
            @Override
            public Observable<? extends GetAPIChangeRuleResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetAPIChangeRuleResponse, Observable<GetAPIChangeRuleResponse>>() {
            @Override
            public Observable<GetAPIChangeRuleResponse> call(GetAPIChangeRuleResponse getAPIChangeRuleResponse) {
                if ("0".equals(getAPIChangeRuleResponse.result)) {
                    return Observable.just(getAPIChangeRuleResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(getAPIChangeRuleResponse.errorCode == null ? -1 : Integer.parseInt(getAPIChangeRuleResponse.errorCode), getAPIChangeRuleResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询配送地址
    public Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(GetDeliveryTypesAddressRequest request) {
        // Emits the full GetDeliveryTypesAddressResponse on success. Failures follow the same path
        // as in the other methods.
        return mRxFlightService.getDeliveryTypesAddress(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDeliveryTypesAddressResponse>>() {
            @Override
            public Observable<? extends GetDeliveryTypesAddressResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetDeliveryTypesAddressResponse, Observable<GetDeliveryTypesAddressResponse>>() {
            @Override
            public Observable<GetDeliveryTypesAddressResponse> call(GetDeliveryTypesAddressResponse getDeliveryTypesAddressResponse) {
                if ("0".equals(getDeliveryTypesAddressResponse.result)) {
                    return Observable.just(getDeliveryTypesAddressResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(getDeliveryTypesAddressResponse.errorCode == null ? -1 : Integer.parseInt(getDeliveryTypesAddressResponse.errorCode), getDeliveryTypesAddressResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询配送方式
    public Observable<GetDeliveryTypesResponse> getDeliveryTypes(GetDeliveryTypesRequest request) {
        // Same pipeline as its neighbours, except for how an empty errorCode is handled in the
        // failure branch.
        return mRxFlightService.getDeliveryTypes(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDeliveryTypesResponse>>() {
            @Override
            public Observable<? extends GetDeliveryTypesResponse> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<GetDeliveryTypesResponse, Observable<GetDeliveryTypesResponse>>() {
            @Override
            public Observable<GetDeliveryTypesResponse> call(GetDeliveryTypesResponse getDeliveryTypesResponse) {
                // This is the only method whose failure branch also maps an empty errorCode to -1.
                // Here "" gives RequestErrorThrowable(-1, errorMsg). In the other methods, ""
                // would reach Integer.parseInt, throw NumberFormatException, and arrive as that
                // exception instead.
                if ("0".equals(getDeliveryTypesResponse.result)) {
                    return Observable.just(getDeliveryTypesResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(getDeliveryTypesResponse.errorCode == null || getDeliveryTypesResponse.errorCode.isEmpty() ? -1 : Integer.parseInt(getDeliveryTypesResponse.errorCode), getDeliveryTypesResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询订单列表
    public Observable<GetFlightOrderListResponse> getFlightOrderList(GetFlightOrderListRequest request) {

        // Emits the full order list response when result is "0". The list inside it is not checked
        // here.
        return mRxFlightService.getFlightOrderList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetFlightOrderListResponse>>() {
            @Override
            public Observable<? extends GetFlightOrderListResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<GetFlightOrderListResponse, Observable<GetFlightOrderListResponse>>() {
            @Override
            public Observable<GetFlightOrderListResponse> call(GetFlightOrderListResponse getFlightOrderListResponse) {
                if ("0".equals(getFlightOrderListResponse.result)) {
                    return Observable.just(getFlightOrderListResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(getFlightOrderListResponse.errorCode == null ? -1 : Integer.parseInt(getFlightOrderListResponse.errorCode), getFlightOrderListResponse.errorMsg));
            }
        })

                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

//    查询精简订单列表
    public Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(GetFlightOrderListRequest request) {

        // Takes the same GetFlightOrderListRequest as getFlightOrderList. Only the service method
        // and the response type differ, so one request object can feed either the full or the
        // short list.
        return mRxFlightService.getFlightOrderShortList(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetFlightOrderShortListResponse>>() {
            @Override
            public Observable<? extends GetFlightOrderShortListResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<GetFlightOrderShortListResponse, Observable<GetFlightOrderShortListResponse>>() {
            @Override
            public Observable<GetFlightOrderShortListResponse> call(GetFlightOrderShortListResponse getFlightOrderListResponse) {
                // The parameter is named like the full-list response, but it holds a
                // GetFlightOrderShortListResponse. It is emitted unchanged when result is "0".
                if ("0".equals(getFlightOrderListResponse.result)) {
                    return Observable.just(getFlightOrderListResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(getFlightOrderListResponse.errorCode == null ? -1 : Integer.parseInt(getFlightOrderListResponse.errorCode), getFlightOrderListResponse.errorMsg));
            }
        })

                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询保险配置
    public Observable<GetInsuranceConfigResponse> getInsuranceConfig(GetInsuranceConfigRequest request) {
        // Emits the full GetInsuranceConfigResponse on success. Conversion of transport errors and
        // of errorCode is the same as above.
        return mRxFlightService.getInsuranceConfig(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetInsuranceConfigResponse>>() {
            @Override
            public Observable<? extends GetInsuranceConfigResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<GetInsuranceConfigResponse, Observable<GetInsuranceConfigResponse>>() {
            @Override
            public Observable<GetInsuranceConfigResponse> call(GetInsuranceConfigResponse getInsuranceConfigResponse) {
                if ("0".equals(getInsuranceConfigResponse.result)) {
                    return Observable.just(getInsuranceConfigResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(getInsuranceConfigResponse.errorCode == null ? -1 : Integer.parseInt(getInsuranceConfigResponse.errorCode), getInsuranceConfigResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询驳回理由
    public Observable<ArrayList<String>> getRejectReason(GetRejectReasonRequest request) {

        // Like searchFlights, this method unwraps a field, so subscribers receive only the list of
        // reason strings.
        return mRxFlightService.getRejectReason(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetRejectReasonResponse>>() {
            @Override
            public Observable<? extends GetRejectReasonResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<GetRejectReasonResponse, Observable<ArrayList<String>>>() {
            @Override
            public Observable<ArrayList<String>> call(GetRejectReasonResponse getRejectReasonResponse) {
                if ("0".equals(getRejectReasonResponse.result)) {
                    // Unlike searchFlights, reasonList is not checked for null. RxJava 1's
                    // Observable.just accepts null, so a "0" response without a list reaches the
                    // subscriber as onNext(null) rather than as an error.
                    return Observable.just(getRejectReasonResponse.reasonList);
                } else
                    return Observable.error(new RequestErrorThrowable(getRejectReasonResponse.errorCode == null ? -1 : Integer.parseInt(getRejectReasonResponse.errorCode), getRejectReasonResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询经停信息
    public Observable<ArrayList<StopFlightInfo>> getStopInfo(GetStopInfoRequest request) {
        // Unwraps flightStops from the response, so subscribers get the stop list directly and
        // never see the wrapper.
        return mRxFlightService.getStopInfo(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetStopInfoResponse>>() {
            @Override
            public Observable<? extends GetStopInfoResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<GetStopInfoResponse, Observable<ArrayList<StopFlightInfo>>>() {
            @Override
            public Observable<ArrayList<StopFlightInfo>> call(GetStopInfoResponse getStopInfoResponse) {
                if ("0".equals(getStopInfoResponse.result)) {
                    // As in getRejectReason, there is no null check. A successful response with no
                    // flightStops is emitted as a null list.
                    return Observable.just(getStopInfoResponse.flightStops);
                } else
                    return Observable.error(new RequestErrorThrowable(getStopInfoResponse.errorCode == null ? -1 : Integer.parseInt(getStopInfoResponse.errorCode), getStopInfoResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }


    //	申请退票
    public Observable<Integer> saveApplyRefund(SaveApplyRefundRequest request) {
        // Emits only an Integer derived from the response, so every other field of
        // SaveApplyRefundResponse is dropped before it reaches the caller.
        return mRxFlightService.saveApplyRefund(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveApplyRefundResponse>>() {
            @Override
            public Observable<? extends SaveApplyRefundResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<SaveApplyRefundResponse, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(SaveApplyRefundResponse saveApplyRefundResponse) {
                if ("0".equals(saveApplyRefundResponse.result)) {
                    // isSuccess is converted with Integer.valueOf inside the flatMap function. If
                    // that conversion throws, the exception reaches the subscriber as onError, the
                    // same way an unparsable errorCode does.
                    return Observable.just(Integer.valueOf(saveApplyRefundResponse.isSuccess));
                } else
                    return Observable.error(new RequestErrorThrowable(saveApplyRefundResponse.errorCode == null ? -1 : Integer.parseInt(saveApplyRefundResponse.errorCode), saveApplyRefundResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询有权限的联系人列表
    public Observable<GetContactResponse> getContact(SaveMemberDeliverRequest request) {
        // Takes a SaveMemberDeliverRequest and returns the account package's GetContactResponse.
        // The result check and error mapping are the same as in the flight calls.
        return mRxFlightService.getContact(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends GetContactResponse>>() {
            @Override
            public Observable<? extends GetContactResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<GetContactResponse, Observable<GetContactResponse>>() {
            @Override
            public Observable<GetContactResponse> call(GetContactResponse getContactResponse) {
                // The full contact response is emitted when result is "0". Nothing inside it is
                // checked here.
                if ("0".equals(getContactResponse.result)) {
                    return Observable.just(getContactResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(getContactResponse.errorCode == null ? -1 : Integer.parseInt(getContactResponse.errorCode), getContactResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }


    //	保存机票订单
    public Observable<SaveOnlineOrderResponse> saveFlightOrder(SaveOnlineOrderRequest request) {
        // The public name says flight order, while the request and response types are the
        // SaveOnlineOrder pair. The whole response is emitted on success.
        return mRxFlightService.saveFlightOrder(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SaveOnlineOrderResponse>>() {
            @Override
            public Observable<? extends SaveOnlineOrderResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<SaveOnlineOrderResponse, Observable<SaveOnlineOrderResponse>>() {
            @Override
            public Observable<SaveOnlineOrderResponse> call(SaveOnlineOrderResponse saveOnlineOrderResponse) {
                // Success needs only result "0". Any order details carried by the response are
                // left for the caller to read.
                if ("0".equals(saveOnlineOrderResponse.result)) {
                    return Observable.just(saveOnlineOrderResponse);
                } else
                    return Observable.error(new RequestErrorThrowable(saveOnlineOrderResponse.errorCode == null ? -1 : Integer.parseInt(saveOnlineOrderResponse.errorCode), saveOnlineOrderResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

    //	查询审批流程列表
    public Observable<ApprovalSearchResponse> approvalSearch(ApprovalSearchRequest request) {
        // Emits the full ApprovalSearchResponse on success. The failure branch is written as an
        // if/else chain rather than the ternary used elsewhere.
        return mRxFlightService.approvalSearch(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends ApprovalSearchResponse>>() {
            @Override
            public Observable<? extends ApprovalSearchResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<ApprovalSearchResponse, Observable<ApprovalSearchResponse>>() {
            @Override
            public Observable<ApprovalSearchResponse> call(ApprovalSearchResponse approvalSearchResponse) {
                // The result matches the ternary form used in the other methods. A null errorCode
                // takes the last branch, where Integer.parseInt("-1") evaluates to -1. An
                // errorCode of "7" gives RequestErrorThrowable(7, errorMsg).
                if ("0".equals(approvalSearchResponse.result)) {
                    return Observable.just(approvalSearchResponse);
                } else if (approvalSearchResponse.errorCode != null) {
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(approvalSearchResponse.errorCode), approvalSearchResponse.errorMsg));
                } else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), approvalSearchResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }


    //	查询可改签的航班列表
    public Observable<SearchChangeFlightResponse> searchChangeFlightList(SearchChangeFlightRequest request) {
        // The public method is named searchChangeFlightList, but it calls the service method
        // searchChangeFlight, so a search for one name will not find the other.
        return mRxFlightService.searchChangeFlight(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchChangeFlightResponse>>() {
            @Override
            public Observable<? extends SearchChangeFlightResponse> call(Throwable throwable) {

                return Observable.error(RxHttpHelper.convertIOEError(throwable));

            }
        }).flatMap(new Func1<SearchChangeFlightResponse, Observable<SearchChangeFlightResponse>>() {
            @Override
            public Observable<SearchChangeFlightResponse> call(SearchChangeFlightResponse searchChangeFlightResponse) {
                // Same branch layout as approvalSearch. A null errorCode ends as code -1 through
                // Integer.parseInt("-1"), and a non-null one is parsed as given, which means a
                // non-numeric value arrives as NumberFormatException.
                if ("0".equals(searchChangeFlightResponse.result)) {
                    return Observable.just(searchChangeFlightResponse);
                } else if (searchChangeFlightResponse.errorCode != null)
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt(searchChangeFlightResponse.errorCode), searchChangeFlightResponse.errorMsg));
                else
                    return Observable.error(new RequestErrorThrowable(Integer.parseInt("-1"), searchChangeFlightResponse.errorMsg));
            }
        })
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread());//请求完成后在主线程中执行
    }

}
