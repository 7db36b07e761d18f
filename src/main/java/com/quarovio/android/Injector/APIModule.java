/*
 * Dagger module that supplies one shared AccountAPI and one shared FlightAPI, each built with its
 * no-argument constructor and kept for the singleton scope.
 */
package com.quarovio.android.Injector;

import com.quarovio.android.http.AccountAPI;
import com.quarovio.android.http.FlightAPI;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class APIModule {
    @Provides
    @Singleton
    protected AccountAPI provideAccountAPI() {
        AccountAPI api = new AccountAPI();
        return api;
    }

    @Provides
    @Singleton
    protected FlightAPI provideFlightAPI() {
        FlightAPI api = new FlightAPI();
        return api;
    }
}
