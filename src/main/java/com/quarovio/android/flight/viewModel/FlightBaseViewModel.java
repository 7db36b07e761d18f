/*
 * Shared base for flight view models. Through injection, each subclass gets the process-wide
 * search and dynamic condition models.
 */
package com.quarovio.android.flight.viewModel;

import com.quarovio.android.Injector.Flight.DaggerFlightViewModelComponent;
import com.quarovio.android.Injector.Flight.FlightViewModelComponent;
import com.quarovio.android.Injector.Flight.FlightViewModule;
import com.quarovio.android.flight.model.FlightDynamicConditionsModel;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;

import javax.inject.Inject;

/**
 * Base of the flight view models. The constructor injects the subclass, so the two condition
 * models (one shared instance each per process) are set before any subclass code runs.
 */
public abstract class FlightBaseViewModel {
    @Inject
    public FlightSearchConditionsModel conditionsModel;
    @Inject
    public FlightDynamicConditionsModel myConditionsModel;

    /**
     * injectViewModel is called from this constructor, before the subclass's own field
     * initialisers run. An override should only inject and must not rely on its own fields.
     */
    public FlightBaseViewModel() {
        injectViewModel();
    }

    protected abstract void injectViewModel();

    /**
     * Builds a new component with a new FlightViewModule on every call.
     */
    protected FlightViewModelComponent getComponent() {
        return DaggerFlightViewModelComponent.builder()
                .flightViewModule(new FlightViewModule())
                .build();
    }
}
