/*
 * Fills the view model field of the flight status list activity from the dependency graph.
 * injectMembers rejects a null instance, then runs the BaseActivity injector first so inherited
 * fields are set before the activity's own, and last takes the view model from its provider.
 * create is a static factory taking the same two arguments. The constructor's asserts check them
 * only when assertions are enabled.
 */
package com.quarovio.android.flight.activity;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.flight.viewModel.FlightDynamicListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightDynamicListActivity_MembersInjector
    implements MembersInjector<FlightDynamicListActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDynamicListViewModel> mViewModelProvider;

  public FlightDynamicListActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDynamicListViewModel> mViewModelProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightDynamicListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mViewModel = mViewModelProvider.get();
  }

  public static MembersInjector<FlightDynamicListActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDynamicListViewModel> mViewModelProvider) {
    return new FlightDynamicListActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
