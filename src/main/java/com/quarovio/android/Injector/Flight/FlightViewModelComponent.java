/*
 * Declares what can be injected from FlightViewModule: the flight view models and
 * SelectPolicyActivity, a screen that only needs the search conditions.
 */
package com.quarovio.android.Injector.Flight;

import com.quarovio.android.common.SelectPolicyActivity;
import com.quarovio.android.flight.viewModel.FlightDynamicListViewModel;
import com.quarovio.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.quarovio.android.flight.viewModel.FlightSearchViewModel;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;
import com.quarovio.android.flight.viewModel.FlightListViewModel;

import dagger.Component;

/**
 * Gives the flight view models and the traveller screen the shared search conditions and the
 * flight API.
 */
@Component(modules = FlightViewModule.class)
public interface FlightViewModelComponent {
    /**
     * The one screen here; it gets the shared search conditions.
     */
    void inject(SelectPolicyActivity activity);

    void inject(FlightListViewModel viewModel);

    void inject(FlightFillOrderViewModel viewModel);

    void inject(FlightDynamicListViewModel viewModel);

    void inject(FlightDynamicSearchViewModel viewModel);

    void inject(FlightSearchViewModel viewModel);
}
