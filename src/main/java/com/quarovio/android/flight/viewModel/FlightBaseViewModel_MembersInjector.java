package com.quarovio.android.flight.viewModel;

import com.quarovio.android.flight.model.FlightDynamicConditionsModel;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector: sets the two shared condition models of the base view model.
 */
public final class FlightBaseViewModel_MembersInjector implements MembersInjector<FlightBaseViewModel> {
  private final Provider<FlightSearchConditionsModel> conditionsModelProvider;
  private final Provider<FlightDynamicConditionsModel> myConditionsModelProvider;

  public FlightBaseViewModel_MembersInjector(Provider<FlightSearchConditionsModel> conditionsModelProvider,
      Provider<FlightDynamicConditionsModel> myConditionsModelProvider) {
    assert conditionsModelProvider != null;
    this.conditionsModelProvider = conditionsModelProvider;
    assert myConditionsModelProvider != null;
    this.myConditionsModelProvider = myConditionsModelProvider;
  }

  @Override
  public void injectMembers(FlightBaseViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.conditionsModel = conditionsModelProvider.get();
    instance.myConditionsModel = myConditionsModelProvider.get();
  }

  public static MembersInjector<FlightBaseViewModel> create(Provider<FlightSearchConditionsModel> conditionsModelProvider,
      Provider<FlightDynamicConditionsModel> myConditionsModelProvider) {
    return new FlightBaseViewModel_MembersInjector(conditionsModelProvider, myConditionsModelProvider);
  }
}
