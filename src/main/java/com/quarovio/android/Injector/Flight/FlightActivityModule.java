/*
 * Provides the flight screens' view models. Each method creates a new instance on every call and
 * has no scope, so no two screens share a view model.
 */
package com.quarovio.android.Injector.Flight;

import com.quarovio.android.flight.viewModel.FlightDynamicListViewModel;
import com.quarovio.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;
import com.quarovio.android.flight.viewModel.FlightListViewModel;
import com.quarovio.android.flight.viewModel.FlightSearchViewModel;
import com.quarovio.android.user.viewModel.FlightDetailViewModel;

import dagger.Module;
import dagger.Provides;

/**
 * A new view model for each screen injected.
 */
@Module
public class FlightActivityModule {

    @Provides
    FlightSearchViewModel provideFlightSearchViewModel() {
        // Each injection of a search screen gets a new FlightSearchViewModel.
        return new FlightSearchViewModel();
    }

    @Provides
    FlightListViewModel provideFlightListViewModel() {
        return new FlightListViewModel();
    }

    @Provides
    FlightFillOrderViewModel provideFlightFillOrderViewModel() {
        return new FlightFillOrderViewModel();
    }

    @Provides
    FlightDynamicListViewModel provideFlightDynamicListViewModel() {
        return new FlightDynamicListViewModel();
    }

    @Provides
    FlightDynamicSearchViewModel provideFlightDynamicSearchViewModel() {
        // Used for FlightDynamicActivity.
        return new FlightDynamicSearchViewModel();
    }

    @Provides
    FlightDetailViewModel provideFlightDetailViewModel() {
        // The user package's view model, provided for the flight order detail screen.
        return new FlightDetailViewModel();
    }
}
