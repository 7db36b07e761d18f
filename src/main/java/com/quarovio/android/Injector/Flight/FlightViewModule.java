/*
 * Provides the flight view models' shared state: two condition models held in static fields and
 * created on first request, and a new FlightAPI on every call.
 */
package com.quarovio.android.Injector.Flight;

import com.quarovio.android.flight.model.FlightDynamicConditionsModel;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;
import com.quarovio.android.http.FlightAPI;

import dagger.Module;
import dagger.Provides;

/**
 * The search conditions are one instance per process, so that each flight screen, which builds
 * its own component, reads and edits the same search.
 */
@Module
public class FlightViewModule {
    /**
     * Static, so every module instance and every component returns the same object.
     */
    private static FlightSearchConditionsModel sConditionsModel;
    private static FlightDynamicConditionsModel sDynamicConditionsModel;

    @Provides
    FlightSearchConditionsModel provideFlightSearchConditionsModel() {
        // Created on the first call and reused afterwards by every module instance.
        if (sConditionsModel == null) {
            sConditionsModel = new FlightSearchConditionsModel();
        }
        return sConditionsModel;
    }

    @Provides
    FlightDynamicConditionsModel provideFlightDynamicConditionsModel() {
        if (sDynamicConditionsModel == null) {
            // Same pattern as the search conditions: created once, then shared.
            sDynamicConditionsModel = new FlightDynamicConditionsModel();
        }
        return sDynamicConditionsModel;
    }

    @Provides
    FlightAPI provideFlightAPI() {
        // Not cached: each injection gets its own FlightAPI.
        return new FlightAPI();
    }
}
