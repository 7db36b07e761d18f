/*
 * Wraps each train-ticket endpoint of the Retrofit service in an RxJava chain that callers
 * subscribe to. Every public method follows the same order: call the service, pass transport
 * failures through RxHttpHelper.convertIOEError, turn a body whose result is not "0" into a
 * RequestErrorThrowable, subscribe on the IO scheduler and deliver on the Android main thread. The
 * service proxy is created once in the constructor and shared by all methods. No other state is
 * kept between calls. The methods only assemble observables, and nothing is sent until something
 * subscribes.
 */
package com.quarovio.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovio.android.business.train.AddNewOrderRequest;
import com.quarovio.android.business.train.AddNewOrderResponse;
import com.quarovio.android.business.train.CancelOrderRequest;
import com.quarovio.android.business.train.CancelOrderResponse;
import com.quarovio.android.business.train.GetNotTravelOrdersRequest;
import com.quarovio.android.business.train.GetOrderListRequest;
import com.quarovio.android.business.train.GetOrderListResponse;
import com.quarovio.android.business.train.GetTrainOrdersRequest;
import com.quarovio.android.business.train.GetTrainOrdersResponse;
import com.quarovio.android.business.train.GetTripOrdersRequest;
import com.quarovio.android.business.train.GetTripOrdersResponse;
import com.quarovio.android.business.train.PartRefundRequest;
import com.quarovio.android.business.train.PartRefundResponse;
import com.quarovio.android.business.train.PortionRefundRequest;
import com.quarovio.android.business.train.PortionRefundResponse;
import com.quarovio.android.business.train.RemainTicketItem;
import com.quarovio.android.business.train.RemainingTicketsRequest;
import com.quarovio.android.business.train.RemainingTicketsResponse;
import com.quarovio.android.business.train.SearchCheciRequest;
import com.quarovio.android.business.train.SearchCheciResponse;
import com.quarovio.android.business.train.SearchTrainRequest;
import com.quarovio.android.business.train.SearchTrainResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TrainAPI {
    /**
     * Retrofit proxy obtained once per TrainAPI instance. Every method builds its observable from
     * it, so all requests share whatever configuration that proxy was created with.
     */
    private TrainService mRxTrainService;
    /**
     * Gson built with HTML escaping disabled, so characters such as <, > and & would be written
     * literally instead of as unicode escapes.
     */
    private Gson mGson;

    public TrainAPI() {
        // A new RetrofitClient is constructed for every TrainAPI, so each instance repeats this
        // setup rather than sharing one client.
        mRxTrainService = new RetrofitClient().getTrainService();
        mGson = new GsonBuilder().disableHtmlEscaping().create();
    }

    /**
     * 搜索车次
     */
    public Observable<SearchCheciResponse> searchCheci(SearchCheciRequest req){
        // Operator order matters here. onErrorResumeNext sits before flatMap, so convertIOEError
        // only sees failures of the service call itself. The RequestErrorThrowable raised by
        // flatMap below reaches the subscriber unchanged.
        return mRxTrainService.searchCheci(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchCheciResponse>>() {
                    @Override
                    public Observable<? extends SearchCheciResponse> call(Throwable throwable) {
                        // Whatever the converter returns replaces the original throwable as the
                        // error the subscriber receives.
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SearchCheciResponse, Observable<SearchCheciResponse>>() {
                    @Override
                    public Observable<SearchCheciResponse> call(SearchCheciResponse it) {
                        // Only an exact "0" counts as success, so a null or any other result
                        // becomes an error. For example, result "2" with errorCode "1005" yields
                        // RequestErrorThrowable(1005, errorMsg). A null errorCode yields code -1.
                        // A non-numeric errorCode makes parseInt throw NumberFormatException,
                        // which RxJava delivers to onError in place of the RequestErrorThrowable.
                        return "0".equals(it.result)
                                ? Observable.just(it)
                                : Observable.<SearchCheciResponse>error(new RequestErrorThrowable(it.errorCode == null ? -1 : Integer.parseInt(it.errorCode), it.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单提交
     */
    public Observable<AddNewOrderResponse> submitOrder(AddNewOrderRequest req){
        // The returned observable is cold: each subscription issues its own request, so
        // subscribing twice submits the order twice.
        return mRxTrainService.submitOrder(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AddNewOrderResponse>>() {
                    @Override
                    public Observable<? extends AddNewOrderResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<AddNewOrderResponse, Observable<AddNewOrderResponse>>() {
                    @Override
                    public Observable<AddNewOrderResponse> call(AddNewOrderResponse addNewOrderResponse) {
                        // On success the whole response is emitted once and then the stream
                        // completes. On failure the subscriber's onError gets the server's
                        // errorCode and errorMsg instead of the body.
                        return "0".equals(addNewOrderResponse.result)
                                ? Observable.just(addNewOrderResponse)
                                : Observable.<AddNewOrderResponse>error(new RequestErrorThrowable(addNewOrderResponse.errorCode == null ? -1 : Integer.parseInt(addNewOrderResponse.errorCode),addNewOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单取消
     */
    public Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest req){
        // Same chain as the other methods. Because observeOn is applied last, both the cancel
        // response and any error arrive on the Android main thread, where callers may update views
        // directly.
        return mRxTrainService.cancelOrder(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderResponse>>() {
                    @Override
                    public Observable<? extends CancelOrderResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<CancelOrderResponse, Observable<CancelOrderResponse>>() {
                    @Override
                    public Observable<CancelOrderResponse> call(CancelOrderResponse cancelOrderResponse) {
                        // A cancel the server rejects surfaces only through onError; onNext is not
                        // called in that case.
                        return "0".equals(cancelOrderResponse.result)
                                ? Observable.just(cancelOrderResponse)
                                : Observable.<CancelOrderResponse>error(new RequestErrorThrowable(cancelOrderResponse.errorCode == null ? -1 : Integer.parseInt(cancelOrderResponse.errorCode),cancelOrderResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询未出行的行程单
     */
    public Observable<GetTrainOrdersResponse> queryNotTravelOrders(GetNotTravelOrdersRequest req){
        // Returns the same response type as queryTrainOrders. The two differ only in endpoint and
        // request class, so callers can handle both results with the same code.
        return mRxTrainService.queryNotTravelOrders(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>() {
                    @Override
                    public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse getTrainOrdersResponse) {
                        // The -1 substituted for a missing errorCode cannot be told apart from a
                        // server that really sends "-1".
                        return "0".equals(getTrainOrdersResponse.result)
                                ? Observable.just(getTrainOrdersResponse)
                                : Observable.<GetTrainOrdersResponse>error(new RequestErrorThrowable(getTrainOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTrainOrdersResponse.errorCode),getTrainOrdersResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询行程单
     */
    public Observable<GetTrainOrdersResponse> queryTrainOrders(GetTrainOrdersRequest req){
        // subscribeOn(Schedulers.io()) takes effect wherever it sits in the chain, so the
        // subscription to the service observable happens on an IO thread even though it is applied
        // after flatMap.
        return mRxTrainService.queryTrainOrders(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTrainOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetTrainOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetTrainOrdersResponse, Observable<GetTrainOrdersResponse>>() {
                    @Override
                    public Observable<GetTrainOrdersResponse> call(GetTrainOrdersResponse getTrainOrdersResponse) {
                        // Success passes the response through untouched, so any list inside it is
                        // read later on the main thread.
                        return "0".equals(getTrainOrdersResponse.result)
                                ? Observable.just(getTrainOrdersResponse)
                                : Observable.<GetTrainOrdersResponse>error(new RequestErrorThrowable(getTrainOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTrainOrdersResponse.errorCode), getTrainOrdersResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据已经出行完毕的订单添加行程单
     */
    public Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest req){
        // Follows the identical error-mapping and scheduling pattern, with GetTripOrdersResponse
        // as both the service result and the emitted value.
        return mRxTrainService.getTripOrders(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetTripOrdersResponse>>() {
                    @Override
                    public Observable<? extends GetTripOrdersResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetTripOrdersResponse, Observable<GetTripOrdersResponse>>() {
                    @Override
                    public Observable<GetTripOrdersResponse> call(GetTripOrdersResponse getTripOrdersResponse) {
                        // The result check compares strings, so a numeric-looking "00" or " 0"
                        // would be treated as a failure.
                        return "0".equals(getTripOrdersResponse.result)
                                ? Observable.just(getTripOrdersResponse)
                                : Observable.<GetTripOrdersResponse>error(new RequestErrorThrowable(getTripOrdersResponse.errorCode == null ? -1 : Integer.parseInt(getTripOrdersResponse.errorCode), getTripOrdersResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交列车全额退款请求
     */
    public Observable<PortionRefundResponse> submitPortionRefund(PortionRefundRequest req){
        // Transport failures and business failures both end the stream through onError. Callers
        // can tell them apart only by checking whether the throwable is a RequestErrorThrowable.
        return mRxTrainService.submitPortionRefund(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PortionRefundResponse>>() {
                    @Override
                    public Observable<? extends PortionRefundResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<PortionRefundResponse, Observable<PortionRefundResponse>>() {
                    @Override
                    public Observable<PortionRefundResponse> call(PortionRefundResponse portionRefundResponse) {
                        // The refund response is emitted only when result is exactly "0".
                        // Otherwise the errorCode string is parsed into the int code of the error.
                        return "0".equals(portionRefundResponse.result)
                                ? Observable.just(portionRefundResponse)
                                : Observable.<PortionRefundResponse>error(new RequestErrorThrowable(portionRefundResponse.errorCode == null ? -1 : Integer.parseInt(portionRefundResponse.errorCode),portionRefundResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交列车的部分退票请求
     */
    public Observable<PartRefundResponse> submitPartRefund(PartRefundRequest req){
        // Same operator order as the other methods: convertIOEError before flatMap, then
        // subscribeOn and observeOn last.
        return mRxTrainService.submitPartRefund(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PartRefundResponse>>() {
                    @Override
                    public Observable<? extends PartRefundResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<PartRefundResponse, Observable<PartRefundResponse>>() {
                    @Override
                    public Observable<PartRefundResponse> call(PartRefundResponse partRefundResponse) {
                        // A rejected partial refund yields RequestErrorThrowable(code, errorMsg),
                        // with code -1 when the server sends no errorCode.
                        return "0".equals(partRefundResponse.result)
                                ? Observable.just(partRefundResponse)
                                : Observable.<PartRefundResponse>error(new RequestErrorThrowable(partRefundResponse.errorCode == null ? -1 : Integer.parseInt(partRefundResponse.errorCode),partRefundResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取城市间的余票
     */
    public Observable<ArrayList<RemainTicketItem>> queryTrainRemainingTickets(RemainingTicketsRequest req){
        // Unlike the other methods, this one unwraps the body, so the emitted type differs from
        // the service's RemainingTicketsResponse.
        return mRxTrainService.queryTrainRemainingTickets(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends RemainingTicketsResponse>>() {
                    @Override
                    public Observable<? extends RemainingTicketsResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<RemainingTicketsResponse, Observable<ArrayList<RemainTicketItem>>>() {
                    @Override
                    public Observable<ArrayList<RemainTicketItem>> call(RemainingTicketsResponse remainingTicketsResponse) {
                        // On success only the remainTickets field is emitted, exactly as it is,
                        // including null. The rest of the response is dropped, so callers never
                        // see result or errorMsg when the call succeeds.
                        return "0".equals(remainingTicketsResponse.result)
                                ? Observable.just(remainingTicketsResponse.remainTickets)
                                : Observable.<ArrayList<RemainTicketItem>>error(new RequestErrorThrowable(remainingTicketsResponse.errorCode == null ? -1 : Integer.parseInt(remainingTicketsResponse.errorCode),remainingTicketsResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取城市间班次列表
     */
    public Observable<SearchTrainResponse> queryTrainList(SearchTrainRequest req){
        // Emits the whole SearchTrainResponse rather than unwrapping a list, leaving extraction of
        // the trains to the caller.
        return mRxTrainService.queryTrainList(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SearchTrainResponse>>() {
                    @Override
                    public Observable<? extends SearchTrainResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<SearchTrainResponse, Observable<SearchTrainResponse>>() {
                    @Override
                    public Observable<SearchTrainResponse> call(SearchTrainResponse searchTrainResponse) {
                        // Same success rule as the other methods: only result "0" lets the
                        // response through.
                        return "0".equals(searchTrainResponse.result)
                                ? Observable.just(searchTrainResponse)
                                : Observable.<SearchTrainResponse>error(new RequestErrorThrowable(searchTrainResponse.errorCode == null ? -1 : Integer.parseInt(searchTrainResponse.errorCode),searchTrainResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取已有的火车票行程单订单数
     */
    public Observable<GetOrderListResponse> getOrderList(GetOrderListRequest req){
        // Last endpoint wrapper, built the same way. The observable completes after its single
        // response or ends with one error.
        return mRxTrainService.getOrderList(req)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetOrderListResponse>>() {
                    @Override
                    public Observable<? extends GetOrderListResponse> call(Throwable throwable) {
                        return Observable.error(RxHttpHelper.convertIOEError(throwable));
                    }
                })
                .flatMap(new Func1<GetOrderListResponse, Observable<GetOrderListResponse>>() {
                    @Override
                    public Observable<GetOrderListResponse> call(GetOrderListResponse getOrderListResponse) {
                        // On success the full GetOrderListResponse is emitted. Otherwise the
                        // errorCode and errorMsg are wrapped in a RequestErrorThrowable, with code
                        // -1 when errorCode is null.
                        return "0".equals(getOrderListResponse.result)
                                ? Observable.just(getOrderListResponse)
                                : Observable.<GetOrderListResponse>error(new RequestErrorThrowable(getOrderListResponse.errorCode == null ? -1 : Integer.parseInt(getOrderListResponse.errorCode),getOrderListResponse.errorMsg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
