/*
 * Declares the flight screens that can be injected from FlightActivityModule, one inject overload
 * per screen type; DaggerFlightActivityComponent implements it.
 */
package com.quarovio.android.Injector.Flight;

import com.quarovio.android.flight.activity.FlightDynamicActivity;
import com.quarovio.android.flight.activity.FlightDynamicListActivity;
import com.quarovio.android.flight.activity.FlightFillOrderActivity;
import com.quarovio.android.flight.activity.FlightListActivity;
import com.quarovio.android.flight.activity.FlightSearchActivity;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;

import dagger.Component;

/**
 * Gives the flight screens their view models.
 */
@Component(modules = FlightActivityModule.class)
public interface FlightActivityComponent {
    /**
     * The overload is chosen by the argument's static type, so each screen passes itself as its
     * own class.
     */
    void inject(FlightSearchActivity activity);

    void inject(FlightListActivity activity);

    void inject(FlightFillOrderActivity activity);

    void inject(FlightDynamicListActivity activity);

    void inject(FlightOrderDetailActivity activity);

    void inject(FlightDynamicActivity activity);
}
