/*
 * Fills FlightSearchActivity's injected members. The BaseActivity injector runs first, then
 * mViewModel receives whatever the provider returns. create builds an instance from both
 * dependencies.
 */
package com.quarovio.android.flight.activity;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.flight.viewModel.FlightSearchViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightSearchActivity_MembersInjector implements MembersInjector<FlightSearchActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightSearchViewModel> mViewModelProvider;

  public FlightSearchActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightSearchViewModel> mViewModelProvider) {
    // These asserts only run when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightSearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the view model field is assigned.
    supertypeInjector.injectMembers(instance);
    instance.mViewModel = mViewModelProvider.get();
  }

  public static MembersInjector<FlightSearchActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightSearchViewModel> mViewModelProvider) {
    return new FlightSearchActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
