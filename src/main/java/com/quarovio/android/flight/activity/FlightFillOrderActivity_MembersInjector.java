/*
 * Fills the injectable fields of a FlightFillOrderActivity: injectMembers first runs the
 * BaseActivity injector on the instance, then assigns mViewModel from the view model provider.
 * Both collaborators are fixed at construction, whether through the constructor or create.
 */
package com.quarovio.android.flight.activity;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightFillOrderActivity_MembersInjector
    implements MembersInjector<FlightFillOrderActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightFillOrderViewModel> mViewModelProvider;

  public FlightFillOrderActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightFillOrderViewModel> mViewModelProvider) {
    // These asserts act only when assertions are enabled; otherwise a null injector or provider
    // shows up only when injectMembers dereferences it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mViewModelProvider != null;
    this.mViewModelProvider = mViewModelProvider;
  }

  @Override
  public void injectMembers(FlightFillOrderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so the BaseActivity members are already set when the
    // subclass field is filled.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so whether activities share one view model depends
    // on how that provider is scoped.
    instance.mViewModel = mViewModelProvider.get();
  }

  public static MembersInjector<FlightFillOrderActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<FlightFillOrderViewModel> mViewModelProvider) {
    return new FlightFillOrderActivity_MembersInjector(supertypeInjector, mViewModelProvider);
  }
}
