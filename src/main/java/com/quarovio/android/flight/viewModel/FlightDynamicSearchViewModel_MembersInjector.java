/*
 * Fills the injected fields of a FlightDynamicSearchViewModel. The base class injector runs first,
 * and then condition is set from its provider; create builds the injector from those two parts.
 */
package com.quarovio.android.flight.viewModel;

import com.quarovio.android.flight.model.FlightDynamicConditionsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicSearchViewModel_MembersInjector implements MembersInjector<FlightDynamicSearchViewModel> {
  private final MembersInjector<FlightBaseViewModel> supertypeInjector;
  private final Provider<FlightDynamicConditionsModel> conditionProvider;

  public FlightDynamicSearchViewModel_MembersInjector(MembersInjector<FlightBaseViewModel> supertypeInjector, Provider<FlightDynamicConditionsModel> conditionProvider) {  
    // These asserts only check when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert conditionProvider != null;
    this.conditionProvider = conditionProvider;
  }

  @Override
  public void injectMembers(FlightDynamicSearchViewModel instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are filled before condition; injectViewModel in the view model later
    // replaces condition with myConditionsModel.
    supertypeInjector.injectMembers(instance);
    instance.condition = conditionProvider.get();
  }

  public static MembersInjector<FlightDynamicSearchViewModel> create(MembersInjector<FlightBaseViewModel> supertypeInjector, Provider<FlightDynamicConditionsModel> conditionProvider) {  
      return new FlightDynamicSearchViewModel_MembersInjector(supertypeInjector, conditionProvider);
  }
}
