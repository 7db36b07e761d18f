/*
 * Injects FlightListViewModel. The FlightBaseViewModel injector runs first, then flightAPI is set
 * from its provider, so base fields are filled before the subclass field. A null instance throws
 * NullPointerException before either step runs. create only wraps the constructor.
 */
package com.quarovio.android.flight.viewModel;

import com.quarovio.android.http.FlightAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class FlightListViewModel_MembersInjector implements MembersInjector<FlightListViewModel> {
  private final MembersInjector<FlightBaseViewModel> supertypeInjector;
  private final Provider<FlightAPI> flightAPIProvider;

  public FlightListViewModel_MembersInjector(
      MembersInjector<FlightBaseViewModel> supertypeInjector,
      Provider<FlightAPI> flightAPIProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert flightAPIProvider != null;
    this.flightAPIProvider = flightAPIProvider;
  }

  @Override
  public void injectMembers(FlightListViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.flightAPI = flightAPIProvider.get();
  }

  public static MembersInjector<FlightListViewModel> create(
      MembersInjector<FlightBaseViewModel> supertypeInjector,
      Provider<FlightAPI> flightAPIProvider) {
    return new FlightListViewModel_MembersInjector(supertypeInjector, flightAPIProvider);
  }
}
