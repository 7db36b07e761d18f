/*
 * Fills the injected members of FlightOrderDetailActivity. injectMembers runs the BaseActivity
 * injector first and then sets detailViewModel from its provider. create is the factory that
 * builds one injector from the two.
 */
package com.quarovio.android.user.activity;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.user.viewModel.FlightDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightOrderDetailActivity_MembersInjector implements MembersInjector<FlightOrderDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightDetailViewModel> detailViewModelProvider;

  public FlightOrderDetailActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDetailViewModel> detailViewModelProvider) {
    // These asserts run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert detailViewModelProvider != null;
    this.detailViewModelProvider = detailViewModelProvider;
  }

  @Override
  public void injectMembers(FlightOrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null instance is rejected before anything is injected, and base-class members are injected
    // before the subclass field.
    supertypeInjector.injectMembers(instance);
    // get() is called on each injection, so whether activities share a view model depends on the
    // provider.
    instance.detailViewModel = detailViewModelProvider.get();
  }

  public static MembersInjector<FlightOrderDetailActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightDetailViewModel> detailViewModelProvider) {
    return new FlightOrderDetailActivity_MembersInjector(supertypeInjector, detailViewModelProvider);
  }
}
