/*
 * Abstract base class that keeps a private FlightViewModelComponent reference.
 */
package com.quarovio.android.common.viewModel;

import com.quarovio.android.Injector.Flight.FlightViewModelComponent;

public abstract class SelectGroupViewModel {

    private FlightViewModelComponent mFlightViewModelComponent;




}
