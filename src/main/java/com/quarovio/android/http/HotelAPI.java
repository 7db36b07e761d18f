/*
 * Wraps the hotel calls of the service obtained from RetrofitClient in one RxJava pipeline and
 * hands each back as an Observable. Every method first passes any failure of the underlying call
 * through RxHttpHelper.convertIOEError. It then checks the decoded response: a result field equal
 * to "0" lets the response through (for pending orders and banks, a list taken from it instead),
 * and any other value, including null, becomes a RequestErrorThrowable with code -1 and the
 * server's errorMsg. Work on subscription moves to the io scheduler, and every notification is
 * delivered on the Android main thread. The only state is the service and a Gson instance, both
 * set once in the constructor and never reassigned.
 */
package com.quarovio.android.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovio.android.business.hotel.CancelHotelOrderRequest;
import com.quarovio.android.business.hotel.CancelHotelOrderResponse;
import com.quarovio.android.business.hotel.CheckRoomStateRequest;
import com.quarovio.android.business.hotel.CheckRoomStateResponse;
import com.quarovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.quarovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.quarovio.android.business.hotel.GetHotelDetailRequest;
import com.quarovio.android.business.hotel.GetHotelDetailResponse;
import com.quarovio.android.business.hotel.GetHotelImageListRequest;
import com.quarovio.android.business.hotel.GetHotelImageListResponse;
import com.quarovio.android.business.hotel.GetHotelOrdersListRequest;
import com.quarovio.android.business.hotel.GetHotelOrdersListResponse;
import com.quarovio.android.business.hotel.GetHotelOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelOrdersResponse;
import com.quarovio.android.business.hotel.GetHotelPendingOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelPendingOrdersResponse;
import com.quarovio.android.business.hotel.GetHotelPeripheralRequest;
import com.quarovio.android.business.hotel.GetHotelPeripheralResponse;
import com.quarovio.android.business.hotel.GetHotelTripOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelTripOrdersResponse;
import com.quarovio.android.business.hotel.GetLongCooperativeBanksRequest;
import com.quarovio.android.business.hotel.GetLongCooperativeBanksResponse;
import com.quarovio.android.business.hotel.HotelListSearchRequest;
import com.quarovio.android.business.hotel.HotelListSearchResponse;
import com.quarovio.android.business.hotel.HotelOrderModel;
import com.quarovio.android.business.hotel.HotelRoomSearchRequest;
import com.quarovio.android.business.hotel.HotelRoomSearchResponse;
import com.quarovio.android.business.hotel.SearchApprovalOrderRequest;
import com.quarovio.android.business.hotel.SearchApprovalOrderResponse;
import com.quarovio.android.business.hotel.SubmitHotelOrderRequest;
import com.quarovio.android.business.hotel.SubmitHotelOrderResponse;
import com.quarovio.android.business.hotel.SubmitWarrantyInfoRequest;
import com.quarovio.android.business.hotel.SubmitWarrantyInfoResponse;
import com.quarovio.android.business.hotel.UpdateApprovalStatusRequest;
import com.quarovio.android.business.hotel.UpdateApprovalStatusResponse;
import com.quarovio.android.business.hotel.ValidateCreditCardRequest;
import com.quarovio.android.business.hotel.ValidateCreditCardResponse;
import com.quarovio.android.hotel.model.HotelBankModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 酒店接口
 */
public class HotelAPI {
    /**
     * Source of every request Observable. Each public method calls the method of the same name on
     * this service, for example cancelHotelOrder calls mRxHotelService.cancelHotelOrder, and then
     * decorates the result.
     */
    private HotelService mRxHotelService;
    private Gson mGson;

    /**
     * Each HotelAPI builds its own client and Gson. Two instances therefore share neither the
     * service object nor the serializer.
     */
    public HotelAPI() {
        // The client is a local and is not kept. Only the hotel service it returns is stored.
        RetrofitClient client = new RetrofitClient();
        mRxHotelService = client.getHotelService();

        // Default Gson settings apart from disableHtmlEscaping. Field naming, null handling and
        // date formats stay at Gson's defaults.
        mGson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }

    /**
     * @summary 取消订单
     * @param cancelHotelOrderRequest request
     * @return response
     */
    public Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest cancelHotelOrderRequest) {
        // The steps run in a fixed order: map transport failures, then check the result, then
        // switch threads. Because onErrorResumeNext comes before flatMap, a RequestErrorThrowable
        // raised by the result check is never passed through convertIOEError. Only failures of the
        // service call itself are converted. subscribeOn(Schedulers.io()) moves the subscription
        // work off the caller's thread, and observeOn delivers onNext, onError and onCompleted on
        // the main thread.
        return mRxHotelService.cancelHotelOrder(cancelHotelOrderRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelHotelOrderResponse>>() {
                    // Runs only when the service Observable ends with an error. It swaps that
                    // error for whatever convertIOEError returns, so no item is emitted and the
                    // subscriber sees only the converted throwable.
                    @Override
                    public Observable<? extends CancelHotelOrderResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CancelHotelOrderResponse, Observable<CancelHotelOrderResponse>>() {
                    // Called once for each decoded response. It runs on the io side of the chain,
                    // because observeOn comes after it.
                    @Override
                    public Observable<CancelHotelOrderResponse> call(CancelHotelOrderResponse cancelHotelOrderResponse) {
                        // Success depends only on result. With result "0" the response is emitted
                        // unchanged. With result "1", or a missing result, the outcome is
                        // RequestErrorThrowable(-1, errorMsg), because "0".equals(null) is false.
                        // Integer.parseInt("-1") always evaluates to -1, so the server's own
                        // result value is not carried over; errorMsg is passed exactly as
                        // received.
                        return "0".equals(cancelHotelOrderResponse.result) ? Observable.just(cancelHotelOrderResponse)
                                : Observable.<CancelHotelOrderResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), cancelHotelOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 查询担保规则
     * @param getGuaranteePolicyRequest request
     * @return response
     */
    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest getGuaranteePolicyRequest) {
        // Same pipeline as cancelHotelOrder. The full GetGuaranteePolicyResponse reaches
        // subscribers on success, so callers read the policy from it on the main thread.
        return mRxHotelService.getGuaranteePolicy(getGuaranteePolicyRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetGuaranteePolicyResponse>>() {
                    @Override
                    public Observable<? extends GetGuaranteePolicyResponse> call(Throwable throwable) {
                        // This only wraps the error; a failed request is not retried anywhere in
                        // this chain. Resubscribing to the returned Observable is the caller's way
                        // to try again.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetGuaranteePolicyResponse, Observable<GetGuaranteePolicyResponse>>() {
                    @Override
                    public Observable<GetGuaranteePolicyResponse> call(GetGuaranteePolicyResponse getGuaranteePolicyResponse) {
                        // The comparison is case- and whitespace-sensitive: a result of " 0" or
                        // "00" is treated as failure and turned into the -1 error.
                        return "0".equals(getGuaranteePolicyResponse.result) ? Observable.just(getGuaranteePolicyResponse)
                                : Observable.<GetGuaranteePolicyResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getGuaranteePolicyResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 获取酒店详情
     * @param getHotelDetailRequest request
     * @return response
     */
    public Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest getHotelDetailRequest) {
        // Emits at most one GetHotelDetailResponse. It either completes after that item or fails
        // with the converted or -1 error, never both.
        return mRxHotelService.getHotelDetail(getHotelDetailRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelDetailResponse>>() {
                    @Override
                    public Observable<? extends GetHotelDetailResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelDetailResponse, Observable<GetHotelDetailResponse>>() {
                    @Override
                    public Observable<GetHotelDetailResponse> call(GetHotelDetailResponse getHotelDetailResponse) {
                        // The response object itself is forwarded, not a copy. Subscribers that
                        // change its fields change the same instance that was decoded.
                        return "0".equals(getHotelDetailResponse.result) ? Observable.just(getHotelDetailResponse)
                                : Observable.<GetHotelDetailResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelDetailResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 获取酒店图片列表
     * @param getHotelImageListRequest request
     * @return response
     */
    public Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest getHotelImageListRequest) {
        // Asks the service for a hotel's image list. The type pair
        // GetHotelImageListRequest/Response is shared with getMTHotelImageList, so one subscriber
        // can handle both.
        return mRxHotelService.getHotelImageList(getHotelImageListRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelImageListResponse>>() {
                    @Override
                    public Observable<? extends GetHotelImageListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelImageListResponse, Observable<GetHotelImageListResponse>>() {
                    @Override
                    public Observable<GetHotelImageListResponse> call(GetHotelImageListResponse getHotelImageListResponse) {
                        // On failure errorMsg is the only server detail that survives. Other
                        // fields of the rejected response are dropped with it.
                        return "0".equals(getHotelImageListResponse.result) ? Observable.just(getHotelImageListResponse)
                                : Observable.<GetHotelImageListResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelImageListResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 获取酒店预订单列表
     * @param getHotelOrdersRequest request
     * @return response
     */
    public Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest getHotelOrdersRequest) {
        // Reads GetHotelOrdersResponse from the service's getHotelOrders. The whole response is
        // emitted, unlike getHotelPendingOrders, which emits only the list.
        return mRxHotelService.getHotelOrders(getHotelOrdersRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetHotelOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelOrdersResponse, Observable<GetHotelOrdersResponse>>() {
                    @Override
                    public Observable<GetHotelOrdersResponse> call(GetHotelOrdersResponse getHotelOrdersResponse) {
                        // A non-"0" result ends the stream in onError without an onNext. Code that
                        // fills a list only in onNext therefore keeps its previous contents on
                        // failure.
                        return "0".equals(getHotelOrdersResponse.result) ? Observable.just(getHotelOrdersResponse)
                                : Observable.<GetHotelOrdersResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelOrdersResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 获取行程酒店订单列表
     * @param getHotelTripOrdersRequest request
     * @return response
     */
    public Observable<GetHotelTripOrdersResponse> getTripHotelOrders(GetHotelTripOrdersRequest getHotelTripOrdersRequest) {
        // The public name getTripHotelOrders matches the service method, while the request and
        // response types are named GetHotelTripOrders. Keep them together when renaming.
        return mRxHotelService.getTripHotelOrders(getHotelTripOrdersRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelTripOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetHotelTripOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelTripOrdersResponse, Observable<GetHotelTripOrdersResponse>>() {
                    @Override
                    public Observable<GetHotelTripOrdersResponse> call(GetHotelTripOrdersResponse getHotelTripOrdersResponse) {
                        // Any result other than "0" becomes the -1 error, including a result the
                        // server may use for an empty trip.
                        return "0".equals(getHotelTripOrdersResponse.result) ? Observable.just(getHotelTripOrdersResponse)
                                : Observable.<GetHotelTripOrdersResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelTripOrdersResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 获取酒店待定订单列表
     * @param getHotelPendingOrdersRequest request
     * @return response
     */
    public Observable<ArrayList<HotelOrderModel>> getHotelPendingOrders(final GetHotelPendingOrdersRequest getHotelPendingOrdersRequest) {
        // Here the emitted type differs from the service's: flatMap unwraps the response, so
        // subscribers receive ArrayList<HotelOrderModel> and never see result or errorMsg on
        // success.
        return mRxHotelService.getHotelPendingOrders(getHotelPendingOrdersRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelPendingOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetHotelPendingOrdersResponse> call(Throwable throwable) {
                        // Failures are converted before the unwrap, so the converted error reaches
                        // subscribers unchanged even though the item type was changed later in the
                        // chain.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelPendingOrdersResponse, Observable<ArrayList<HotelOrderModel>>>() {
                    @Override
                    public Observable<ArrayList<HotelOrderModel>> call(GetHotelPendingOrdersResponse getHotelPendingOrdersResponse) {
                        // On result "0" the data list is emitted as is. RxJava 1 accepts a null
                        // item in Observable.just, so a missing data field arrives in onNext as
                        // null rather than as an error. An empty list arrives as an empty list.
                        return "0".equals(getHotelPendingOrdersResponse.result) ? Observable.just(getHotelPendingOrdersResponse.data)
                                : Observable.<ArrayList<HotelOrderModel>> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelPendingOrdersResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 获取酒店列表
     * @param hotelListSearchRequest request
     * @return response
     */
    public Observable<HotelListSearchResponse> getHotelList(HotelListSearchRequest hotelListSearchRequest) {
        // Hotel search on the service's getHotelList. It shares its request and response types
        // with getMTHotelList, which calls a different service method.
        return mRxHotelService.getHotelList(hotelListSearchRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelListSearchResponse>>() {
                    @Override
                    public Observable<? extends HotelListSearchResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<HotelListSearchResponse, Observable<HotelListSearchResponse>>() {
                    @Override
                    public Observable<HotelListSearchResponse> call(HotelListSearchResponse hotelListSearchResponse) {
                        // The paging and result fields inside HotelListSearchResponse are not
                        // checked here. A "0" result with zero hotels is still emitted as a
                        // success.
                        return "0".equals(hotelListSearchResponse.result) ? Observable.just(hotelListSearchResponse)
                                : Observable.<HotelListSearchResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelListSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 获取酒店房间列表
     * @param hotelRoomSearchRequest request
     * @return response
     */
    public Observable<HotelRoomSearchResponse> getHotelRoom(HotelRoomSearchRequest hotelRoomSearchRequest) {
        // Room search for one hotel, with the same check and threading as the other calls.
        // getMTHotelRoom uses the same HotelRoomSearchRequest/Response pair.
        return mRxHotelService.getHotelRoom(hotelRoomSearchRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelRoomSearchResponse>>() {
                    @Override
                    public Observable<? extends HotelRoomSearchResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<HotelRoomSearchResponse, Observable<HotelRoomSearchResponse>>() {
                    @Override
                    public Observable<HotelRoomSearchResponse> call(HotelRoomSearchResponse hotelRoomSearchResponse) {
                        // Failure carries only errorMsg. Callers that need to tell "no rooms"
                        // apart from a server error cannot rely on the -1 code alone.
                        return "0".equals(hotelRoomSearchResponse.result) ? Observable.just(hotelRoomSearchResponse)
                                : Observable.<HotelRoomSearchResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelRoomSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @summary 下单
     * @param submitHotelOrderRequest request
     * @return response
     */
    public Observable<SubmitHotelOrderResponse> submitOrder(SubmitHotelOrderRequest submitHotelOrderRequest) {
        // Places an order through the service's submitOrder. Each subscription runs the chain from
        // the service Observable again, so subscribing twice can submit twice if that Observable
        // sends a request per subscription.
        return mRxHotelService.submitOrder(submitHotelOrderRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SubmitHotelOrderResponse>>() {
                    @Override
                    public Observable<? extends SubmitHotelOrderResponse> call(Throwable throwable) {
                        // A failure of the call itself is converted here. Whether the order was
                        // created on the server cannot be read from the converted error in this
                        // code.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SubmitHotelOrderResponse, Observable<SubmitHotelOrderResponse>>() {
                    @Override
                    public Observable<SubmitHotelOrderResponse> call(SubmitHotelOrderResponse submitHotelOrderResponse) {
                        // The whole SubmitHotelOrderResponse is emitted on result "0", so order
                        // details stay available to the caller in onNext.
                        return "0".equals(submitHotelOrderResponse.result) ? Observable.just(submitHotelOrderResponse)
                                : Observable.<SubmitHotelOrderResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), submitHotelOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @summary 获取合作银行列表
     * @param getLongCooperativeBanksRequest request
     * @return response
     */
    public Observable<ArrayList<HotelBankModel>> getBanks(GetLongCooperativeBanksRequest getLongCooperativeBanksRequest) {
        // Like getHotelPendingOrders, this unwraps the response. Subscribers get
        // ArrayList<HotelBankModel> instead of GetLongCooperativeBanksResponse.
        return mRxHotelService.getBanks(getLongCooperativeBanksRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetLongCooperativeBanksResponse>>() {
                    @Override
                    public Observable<? extends GetLongCooperativeBanksResponse> call(Throwable throwable) {
                        // Converted errors keep the wrapper's wildcard type, so they pass into the
                        // flatMap stage even though no response item exists.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetLongCooperativeBanksResponse, Observable<ArrayList<HotelBankModel>>>() {
                    @Override
                    public Observable<ArrayList<HotelBankModel>> call(GetLongCooperativeBanksResponse getLongCooperativeBanksResponse) {
                        // The list is read as data.banks, so data must be non-null whenever result
                        // is "0". Otherwise the NullPointerException thrown inside call reaches
                        // subscribers through onError. A null banks list with non-null data is
                        // emitted as a null item.
                        return "0".equals(getLongCooperativeBanksResponse.result) ? Observable.just(getLongCooperativeBanksResponse.data.banks)
                                : Observable.<ArrayList<HotelBankModel>> error(new RequestErrorThrowable(Integer.parseInt("-1"), getLongCooperativeBanksResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 信用卡校验
     * @param validateCreditCardRequest request
     * @return response
     */
    public Observable<ValidateCreditCardResponse> validateCard(ValidateCreditCardRequest validateCreditCardRequest) {
        // Sends the card data in ValidateCreditCardRequest to the service's validateCard. Only the
        // transport result and the result field are checked here.
        return mRxHotelService.validateCard(validateCreditCardRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ValidateCreditCardResponse>>() {
                    @Override
                    public Observable<? extends ValidateCreditCardResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<ValidateCreditCardResponse, Observable<ValidateCreditCardResponse>>() {
                    @Override
                    public Observable<ValidateCreditCardResponse> call(ValidateCreditCardResponse validateCreditCardResponse) {
                        // A "0" result only means the server accepted the request. Any validity
                        // flag inside ValidateCreditCardResponse is left for the subscriber to
                        // read.
                        return "0".equals(validateCreditCardResponse.result) ? Observable.just(validateCreditCardResponse)
                                : Observable.<ValidateCreditCardResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), validateCreditCardResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 搜索审批订单
     * @param searchApprovalOrderRequest request
     * @return response
     */
    public Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest searchApprovalOrderRequest) {
        // Searches approval orders, with the same check and threading as the other calls. Its
        // error path also logs.
        return mRxHotelService.searchApprovalOrder(searchApprovalOrderRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchApprovalOrderResponse>>() {
                    // This handler is the only one that logs before converting. The other methods
                    // convert silently.
                    @Override
                    public Observable<? extends SearchApprovalOrderResponse> call(Throwable throwable) {
                        // Writes the raw throwable to the Android log at error level, so the
                        // original exception stays visible even though subscribers only get the
                        // converted one. It runs on whichever thread raised the error, before
                        // observeOn.
                        Log.e("dddddddddd","ddddddddd"+throwable);
                        // Conversion happens after logging. If convertIOEError throws, the log
                        // line has already been written.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SearchApprovalOrderResponse, Observable<SearchApprovalOrderResponse>>() {
                    @Override
                    public Observable<SearchApprovalOrderResponse> call(SearchApprovalOrderResponse searchApprovalOrderResponse) {
                        // Logging covers only transport failures. A non-"0" result goes straight
                        // to the -1 error and is not logged.
                        return "0".equals(searchApprovalOrderResponse.result) ? Observable.just(searchApprovalOrderResponse)
                                : Observable.<SearchApprovalOrderResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), searchApprovalOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 更新审批订单状态
     * @param updateApprovalStatusRequest request
     * @return response
     */
    public Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest updateApprovalStatusRequest) {
        // Changes an approval order's status. Because the call can change server state,
        // resubscribing repeats the update, in the same way as submitOrder.
        return mRxHotelService.updateApprovalStatus(updateApprovalStatusRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdateApprovalStatusResponse>>() {
                    @Override
                    public Observable<? extends UpdateApprovalStatusResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<UpdateApprovalStatusResponse, Observable<UpdateApprovalStatusResponse>>() {
                    @Override
                    public Observable<UpdateApprovalStatusResponse> call(UpdateApprovalStatusResponse updateApprovalStatusResponse) {
                        // The caller can only treat an update as applied when result is "0". Every
                        // other value surfaces as the -1 error carrying errorMsg.
                        return "0".equals(updateApprovalStatusResponse.result) ? Observable.just(updateApprovalStatusResponse)
                                : Observable.<UpdateApprovalStatusResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), updateApprovalStatusResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 提交担保信息
     * @param submitWarrantyInfoRequest request
     * @return response
     */
    public Observable<SubmitWarrantyInfoResponse> submitWarranty(SubmitWarrantyInfoRequest submitWarrantyInfoRequest) {
        // Sends guarantee (warranty) details through the service's submitWarranty. The full
        // SubmitWarrantyInfoResponse is emitted on success.
        return mRxHotelService.submitWarranty(submitWarrantyInfoRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SubmitWarrantyInfoResponse>>() {
                    @Override
                    public Observable<? extends SubmitWarrantyInfoResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SubmitWarrantyInfoResponse, Observable<SubmitWarrantyInfoResponse>>() {
                    @Override
                    public Observable<SubmitWarrantyInfoResponse> call(SubmitWarrantyInfoResponse submitWarrantyInfoResponse) {
                        // With result "0" the item is emitted and then onCompleted follows on the
                        // main thread. With any other value only onError is called.
                        return "0".equals(submitWarrantyInfoResponse.result) ? Observable.just(submitWarrantyInfoResponse)
                                : Observable.<SubmitWarrantyInfoResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), submitWarrantyInfoResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 取酒店订单列表
     * @param hotelOrdersListRequest request
     * @return response
     */
    public Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest hotelOrdersListRequest) {
        // Fetches the order list through getHotelOrdersList. This is a separate service call from
        // getHotelOrders, with its own request and response types.
        return mRxHotelService.getHotelOrdersList(hotelOrdersListRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelOrdersListResponse>>() {
                    @Override
                    public Observable<? extends GetHotelOrdersListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelOrdersListResponse, Observable<GetHotelOrdersListResponse>>() {
                    @Override
                    public Observable<GetHotelOrdersListResponse> call(GetHotelOrdersListResponse getHotelOrdersListResponse) {
                        // The whole list response is emitted. Unlike getHotelPendingOrders, no
                        // unwrapping happens here.
                        return "0".equals(getHotelOrdersListResponse.result) ? Observable.just(getHotelOrdersListResponse)
                                : Observable.<GetHotelOrdersListResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelOrdersListResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 确认房间状态
     * @param hotelListRequest request
     * @return response
     */
    public Observable<CheckRoomStateResponse> checkRoomStatus(CheckRoomStateRequest hotelListRequest) {
        // The parameter named hotelListRequest holds a CheckRoomStateRequest. It is passed to the
        // service's checkRoomStatus unchanged.
        return mRxHotelService.checkRoomStatus(hotelListRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckRoomStateResponse>>() {
                    @Override
                    public Observable<? extends CheckRoomStateResponse> call(Throwable throwable) {
                        // This method never returns an availability flag itself. Any room-state
                        // answer is inside the emitted response, and transport failures come out
                        // converted here.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CheckRoomStateResponse, Observable<CheckRoomStateResponse>>() {
                    @Override
                    public Observable<CheckRoomStateResponse> call(CheckRoomStateResponse hotelListResponse) {
                        // The lambda's hotelListResponse is a CheckRoomStateResponse. A "0" result
                        // lets it through whatever room state it reports.
                        return "0".equals(hotelListResponse.result) ? Observable.just(hotelListResponse)
                                : Observable.<CheckRoomStateResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelListResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary 查询酒店周边列表
     * @param hotelAroundRequest request
     * @return response
     */
    public Observable<GetHotelPeripheralResponse> getHotelAroundList(GetHotelPeripheralRequest hotelAroundRequest) {
        // Calls the service's getHotelAroundList with a GetHotelPeripheralRequest. The public name
        // and the type names differ, so search for both when tracing this call.
        return mRxHotelService.getHotelAroundList(hotelAroundRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelPeripheralResponse>>() {
                    @Override
                    public Observable<? extends GetHotelPeripheralResponse> call(Throwable throwable) {
                        // Conversion runs at most once per subscription, because the service
                        // Observable ends after its first error.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelPeripheralResponse, Observable<GetHotelPeripheralResponse>>() {
                    @Override
                    public Observable<GetHotelPeripheralResponse> call(GetHotelPeripheralResponse hotelListResponse) {
                        // hotelListResponse here is a GetHotelPeripheralResponse. It is emitted
                        // whole on result "0".
                        return "0".equals(hotelListResponse.result) ? Observable.just(hotelListResponse)
                                : Observable.<GetHotelPeripheralResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelListResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary MT 获取酒店列表
     * @param mtHotelListSearchRequest request
     * @return response
     */
    public Observable<HotelListSearchResponse> getMTHotelList(HotelListSearchRequest mtHotelListSearchRequest) {
        // Uses the service's getMTHotelList but reuses HotelListSearchRequest and
        // HotelListSearchResponse. Results from this method and getHotelList can therefore go
        // through the same subscriber code.
        return mRxHotelService.getMTHotelList(mtHotelListSearchRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelListSearchResponse>>() {
                    @Override
                    public Observable<? extends HotelListSearchResponse> call(Throwable throwable) {
                        // Errors from the MT call go through the same convertIOEError as every
                        // other call, so error handling in callers does not need to know which
                        // list was requested.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<HotelListSearchResponse, Observable<HotelListSearchResponse>>() {
                    @Override
                    public Observable<HotelListSearchResponse> call(HotelListSearchResponse hotelListSearchRequest) {
                        // The parameter named hotelListSearchRequest holds the decoded
                        // HotelListSearchResponse, not a request. Its result and errorMsg drive
                        // the branch.
                        return "0".equals(hotelListSearchRequest.result) ? Observable.just(hotelListSearchRequest)
                                : Observable.<HotelListSearchResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelListSearchRequest.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary MT 获取酒店图片列表
     * @param getHotelImageListRequest request
     * @return response
     */
    public Observable<GetHotelImageListResponse> getMTHotelImageList(GetHotelImageListRequest getHotelImageListRequest) {
        // Calls the service's getMTHotelImageList with the same request type as getHotelImageList,
        // so one request object works for either call.
        return mRxHotelService.getMTHotelImageList(getHotelImageListRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelImageListResponse>>() {
                    @Override
                    public Observable<? extends GetHotelImageListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelImageListResponse, Observable<GetHotelImageListResponse>>() {
                    @Override
                    public Observable<GetHotelImageListResponse> call(GetHotelImageListResponse getHotelImageListResponse) {
                        // The check is the same as in getHotelImageList: only "0" passes, and
                        // everything else becomes RequestErrorThrowable(-1, errorMsg).
                        return "0".equals(getHotelImageListResponse.result) ? Observable.just(getHotelImageListResponse)
                                : Observable.<GetHotelImageListResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelImageListResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary MT 获取酒店房间列表
     * @param hotelRoomSearchRequest request
     * @return response
     */
    public Observable<HotelRoomSearchResponse> getMTHotelRoom(HotelRoomSearchRequest hotelRoomSearchRequest) {
        // Room search through the service's getMTHotelRoom, returning HotelRoomSearchResponse just
        // like getHotelRoom.
        return mRxHotelService.getMTHotelRoom(hotelRoomSearchRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HotelRoomSearchResponse>>() {
                    @Override
                    public Observable<? extends HotelRoomSearchResponse> call(Throwable throwable) {
                        // The converted error replaces the original. Callers see no sign of which
                        // of the two room endpoints failed.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<HotelRoomSearchResponse, Observable<HotelRoomSearchResponse>>() {
                    @Override
                    public Observable<HotelRoomSearchResponse> call(HotelRoomSearchResponse hotelRoomSearchResponse) {
                        // A "0" result is emitted on the main thread. The room list inside is not
                        // examined, so an empty list still counts as success.
                        return "0".equals(hotelRoomSearchResponse.result) ? Observable.just(hotelRoomSearchResponse)
                                : Observable.<HotelRoomSearchResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelRoomSearchResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary MT 获取酒店详情
     * @param getHotelDetailRequest request
     * @return response
     */
    public Observable<GetHotelDetailResponse> getMTHotelDetail(GetHotelDetailRequest getHotelDetailRequest) {
        // Hotel detail through the service's getMTHotelDetail. It uses the same
        // GetHotelDetailRequest/Response pair as getHotelDetail.
        return mRxHotelService.getMTHotelDetail(getHotelDetailRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetHotelDetailResponse>>() {
                    @Override
                    public Observable<? extends GetHotelDetailResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetHotelDetailResponse, Observable<GetHotelDetailResponse>>() {
                    @Override
                    public Observable<GetHotelDetailResponse> call(GetHotelDetailResponse getHotelDetailResponse) {
                        // Success returns the same decoded instance. A null errorMsg on failure is
                        // passed to RequestErrorThrowable unchanged.
                        return "0".equals(getHotelDetailResponse.result) ? Observable.just(getHotelDetailResponse)
                                : Observable.<GetHotelDetailResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), getHotelDetailResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary MT 确认房间状态
     * @param checkRoomStateRequest request
     * @return response
     */
    public Observable<CheckRoomStateResponse> checkMTRoomStatus(CheckRoomStateRequest checkRoomStateRequest) {
        // Room-state check through the service's checkMTRoomStatus. It takes and returns the same
        // CheckRoomStateRequest/Response types as checkRoomStatus.
        return mRxHotelService.checkMTRoomStatus(checkRoomStateRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckRoomStateResponse>>() {
                    @Override
                    public Observable<? extends CheckRoomStateResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CheckRoomStateResponse, Observable<CheckRoomStateResponse>>() {
                    @Override
                    public Observable<CheckRoomStateResponse> call(CheckRoomStateResponse hotelListResponse) {
                        // As in checkRoomStatus, the lambda parameter hotelListResponse is a
                        // CheckRoomStateResponse, and only its result decides which branch is
                        // taken.
                        return "0".equals(hotelListResponse.result) ? Observable.just(hotelListResponse)
                                : Observable.<CheckRoomStateResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), hotelListResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @summary MT 下单
     * @param submitHotelOrderRequest request
     * @return response
     */
    public Observable<SubmitHotelOrderResponse> submitMTOrder(SubmitHotelOrderRequest submitHotelOrderRequest) {
        // Order submission through the service's submitMTOrder, with the same types as
        // submitOrder. Each subscription runs the chain again, so avoid subscribing to one
        // returned Observable more than once.
        return mRxHotelService.submitMTOrder(submitHotelOrderRequest)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SubmitHotelOrderResponse>>() {
                    @Override
                    public Observable<? extends SubmitHotelOrderResponse> call(Throwable throwable) {
                        // Transport failures are converted here, before the result check, the same
                        // as in submitOrder.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SubmitHotelOrderResponse, Observable<SubmitHotelOrderResponse>>() {
                    @Override
                    public Observable<SubmitHotelOrderResponse> call(SubmitHotelOrderResponse submitHotelOrderResponse) {
                        // Result "0" emits the SubmitHotelOrderResponse. Any other value becomes
                        // the -1 error carrying errorMsg, and nothing is emitted.
                        return "0".equals(submitHotelOrderResponse.result) ? Observable.just(submitHotelOrderResponse)
                                : Observable.<SubmitHotelOrderResponse> error(new RequestErrorThrowable(Integer.parseInt("-1"), submitHotelOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
