/*
 * Each instance builds one OkHttpClient and one Retrofit. Every getter creates a new service proxy
 * from that Retrofit, so services from one client share its timeouts and base URL. Any type other
 * than 1 or 2 behaves like 0.
 */
package com.quarovio.android.http;

import com.quarovio.android.MiutripApplication;
import com.quarovio.android.rx.RxHttpHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services on the base URL current at construction: type 0 the product URL
 * with a 10 s timeout, type 1 the same URL with 15 s, type 2 the pay URL.
 */
public class RetrofitClient {

    private final Retrofit mRetrofit;

    public RetrofitClient() {
        this(0);
    }

    public RetrofitClient(int type) {
        // Only type 1 gets 15 s; type 2, for example, uses 10 s. The value applies to connect,
        // read and write alike.
        int timeout = type == 1 ? 15 : 10;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
        // Scalars is registered before Gson, so String and primitive bodies go out as plain text.
        // Every other type falls through to Gson, which reads and writes only @Expose fields.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(type == 2 ? MiutripApplication.PAY_URL : MiutripApplication.URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(RxHttpHelper.GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public UserService getUerService() {
        return mRetrofit.create(UserService.class);
    }

    public CommonService getCommonService() {
        return mRetrofit.create(CommonService.class);
    }

    public FlightService getFlightService() {
        return mRetrofit.create(FlightService.class);
    }

    public HotelService getHotelService() {
        return mRetrofit.create(HotelService.class);
    }

    public TrainService getTrainService() {
        return mRetrofit.create(TrainService.class);
    }

    public TaxiService getTaxiService() {
        return mRetrofit.create(TaxiService.class);
    }

    public ParkService getParkService() {
        return mRetrofit.create(ParkService.class);
    }
}
