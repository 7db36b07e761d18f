/*
 * Fills the injectable fields of a FlightListActivity in two steps: the BaseActivity injector runs
 * on the instance first, then mViewModel is set from the FlightListViewModel provider. The
 * constructor or create fixes both collaborators for the injector's lifetime.
 */
package com.quarovio.android.flight.activity;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.flight.viewModel.FlightListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightListActivity_MembersInjector
    implements MembersInjector<FlightListActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightListViewModel> mViewModelProvider;

  public FlightListActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightListViewModel> mViewModelProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightListActivity instance) {
    // A null instance is rejected before either step runs, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so injecting the same activity twice replaces mViewModel
    // with whatever the provider returns next.
    instance.mViewModel = mViewModelProvider.get();
  }

  public static MembersInjector<FlightListActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightListViewModel> mViewModelProvider) {
    return new FlightListActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
