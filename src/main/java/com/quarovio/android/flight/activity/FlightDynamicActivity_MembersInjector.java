/*
 * Fills the injectable members of a FlightDynamicActivity. injectMembers first runs the
 * BaseActivity injector on the same instance, then sets dynamicSearchViewModel from its provider,
 * asking the provider on each call. The constructor and the create factory take both
 * collaborators; their null checks are asserts and run only when assertions are enabled. A null
 * instance always throws NullPointerException before anything is injected.
 */
package com.quarovio.android.flight.activity;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.flight.viewModel.FlightDynamicSearchViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicActivity_MembersInjector implements MembersInjector<FlightDynamicActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDynamicSearchViewModel> dynamicSearchViewModelProvider;

  public FlightDynamicActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightDynamicSearchViewModel> dynamicSearchViewModelProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dynamicSearchViewModelProvider != null;
    this.dynamicSearchViewModelProvider = dynamicSearchViewModelProvider;
  }

  @Override
  public void injectMembers(FlightDynamicActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.dynamicSearchViewModel = dynamicSearchViewModelProvider.get();
  }

  public static MembersInjector<FlightDynamicActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightDynamicSearchViewModel> dynamicSearchViewModelProvider) {
    return new FlightDynamicActivity_MembersInjector(supertypeInjector, dynamicSearchViewModelProvider);
  }
}
