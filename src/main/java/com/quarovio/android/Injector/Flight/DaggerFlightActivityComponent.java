/*
 * Creates one members injector per flight screen when the component is built, and sends each
 * inject overload to its own injector. The builder supplies a FlightActivityModule, or a default
 * one if none was set. initialize captures that module in lambdas that serve as providers, so each
 * injection asks the module again and, with FlightActivityModule, gets a new view model.
 * BaseActivity has nothing injected, so every screen injector sits on a no-op base injector.
 */
package com.quarovio.android.Injector.Flight;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.flight.activity.FlightDynamicListActivity;
import com.quarovio.android.flight.activity.FlightDynamicActivity;
import com.quarovio.android.flight.activity.FlightDynamicActivity_MembersInjector;
import com.quarovio.android.flight.activity.FlightDynamicListActivity_MembersInjector;
import com.quarovio.android.flight.activity.FlightFillOrderActivity;
import com.quarovio.android.flight.activity.FlightFillOrderActivity_MembersInjector;
import com.quarovio.android.flight.activity.FlightListActivity;
import com.quarovio.android.flight.activity.FlightListActivity_MembersInjector;
import com.quarovio.android.flight.activity.FlightSearchActivity;
import com.quarovio.android.flight.activity.FlightSearchActivity_MembersInjector;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;
import com.quarovio.android.user.activity.FlightOrderDetailActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

/**
 * FlightActivityComponent as Dagger generates it: one members injector per screen, each taking
 * its view model from the module on every injection.
 */
public final class DaggerFlightActivityComponent implements FlightActivityComponent {
  private MembersInjector<FlightSearchActivity> flightSearchActivityMembersInjector;
  private MembersInjector<FlightListActivity> flightListActivityMembersInjector;
  private MembersInjector<FlightFillOrderActivity> flightFillOrderActivityMembersInjector;
  private MembersInjector<FlightDynamicListActivity> flightDynamicListActivityMembersInjector;
  private MembersInjector<FlightOrderDetailActivity> flightOrderDetailActivityMembersInjector;
  private MembersInjector<FlightDynamicActivity> flightDynamicActivityMembersInjector;

  private DaggerFlightActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Captured as final, so the provider lambdas below keep this module for the life of the
    // component.
    final FlightActivityModule module = builder.flightActivityModule;
    // BaseActivity has no injected fields, so the base step of each screen injector does nothing.
    MembersInjector<BaseActivity> baseInjector = MembersInjectors.noOp();
    // The lambda is the provider: it calls the module each time the injector runs, not once here.
    this.flightSearchActivityMembersInjector = FlightSearchActivity_MembersInjector.create(baseInjector, () -> module.provideFlightSearchViewModel());
    this.flightListActivityMembersInjector = FlightListActivity_MembersInjector.create(baseInjector, () -> module.provideFlightListViewModel());
    this.flightFillOrderActivityMembersInjector = FlightFillOrderActivity_MembersInjector.create(baseInjector, () -> module.provideFlightFillOrderViewModel());
    this.flightDynamicListActivityMembersInjector = FlightDynamicListActivity_MembersInjector.create(baseInjector, () -> module.provideFlightDynamicListViewModel());
    // The order detail screen is fed provideFlightDetailViewModel, which returns the user
    // package's FlightDetailViewModel.
    this.flightOrderDetailActivityMembersInjector = FlightOrderDetailActivity_MembersInjector.create(baseInjector, () -> module.provideFlightDetailViewModel());
    // FlightDynamicActivity gets the dynamic search view model, not the dynamic list one.
    this.flightDynamicActivityMembersInjector = FlightDynamicActivity_MembersInjector.create(baseInjector, () -> module.provideFlightDynamicSearchViewModel());
  }

  @Override
  public void inject(FlightSearchActivity activity) {
    // Each overload forwards to the injector built for exactly that screen type.
    flightSearchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FlightListActivity activity) {
    flightListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FlightFillOrderActivity activity) {
    flightFillOrderActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FlightDynamicListActivity activity) {
    flightDynamicListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FlightOrderDetailActivity activity) {
    flightOrderDetailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FlightDynamicActivity activity) {
    flightDynamicActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private FlightActivityModule flightActivityModule;

    private Builder() {
    }

    public FlightActivityComponent build() {
      // A default module is used when none was given, so builder().build() works with no
      // arguments.
      if (flightActivityModule == null) {
        this.flightActivityModule = new FlightActivityModule();
      }
      return new DaggerFlightActivityComponent(this);
    }

    public Builder flightActivityModule(FlightActivityModule flightActivityModule) {
      // A null module is refused here rather than replaced by the default.
      if (flightActivityModule == null) {
        throw new NullPointerException("flightActivityModule");
      }
      this.flightActivityModule = flightActivityModule;
      return this;
    }
  }
}
