/*
 * Injects the flight view models and the policy screen from a FlightViewModule. A hand-written
 * base injector fills the two FlightBaseViewModel condition fields. It alone serves the
 * fill-order, dynamic list and search view models, while the list and dynamic search injectors run
 * it first and then set their own field. Because the module hands out process-wide condition
 * models, every view model injected here shares the same conditions, whichever component did the
 * injecting.
 */
package com.quarovio.android.Injector.Flight;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.common.SelectPolicyActivity;
import com.quarovio.android.common.SelectPolicyActivity_MembersInjector;
import com.quarovio.android.flight.viewModel.FlightBaseViewModel;
import com.quarovio.android.flight.viewModel.FlightDynamicListViewModel;
import com.quarovio.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.quarovio.android.flight.viewModel.FlightSearchViewModel;
import com.quarovio.android.flight.viewModel.FlightDynamicSearchViewModel_MembersInjector;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;
import com.quarovio.android.flight.viewModel.FlightListViewModel;
import com.quarovio.android.flight.viewModel.FlightListViewModel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

/**
 * FlightViewModelComponent as Dagger generates it. Every flight view model first gets the
 * FlightBaseViewModel fields, the shared search conditions.
 */
public final class DaggerFlightViewModelComponent implements FlightViewModelComponent {
  private MembersInjector<FlightBaseViewModel> flightBaseViewModelMembersInjector;
  private MembersInjector<SelectPolicyActivity> selectPolicyActivityMembersInjector;
  private MembersInjector<FlightListViewModel> flightListViewModelMembersInjector;
  private MembersInjector<FlightDynamicSearchViewModel> flightDynamicSearchViewModelMembersInjector;

  private DaggerFlightViewModelComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final FlightViewModule module = builder.flightViewModule;
    MembersInjector<FlightBaseViewModel> baseInjector = new MembersInjector<FlightBaseViewModel>() {
      @Override
      public void injectMembers(FlightBaseViewModel instance) {
        // Fails at once on a null target, before any module call.
        if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields are asked of the module on each injection; with FlightViewModule they are
        // the same shared instances every time.
        instance.conditionsModel = module.provideFlightSearchConditionsModel();
        instance.myConditionsModel = module.provideFlightDynamicConditionsModel();
      }
    };
    this.flightBaseViewModelMembersInjector = baseInjector;
    // SelectPolicyActivity is a BaseActivity, not a view model, so its base step is the no-op
    // injector and it gets only the search conditions.
    this.selectPolicyActivityMembersInjector = SelectPolicyActivity_MembersInjector.create(MembersInjectors.<BaseActivity>noOp(), () -> module.provideFlightSearchConditionsModel());
    // The list view model also gets a FlightAPI, which with FlightViewModule is a new one per
    // injection.
    this.flightListViewModelMembersInjector = FlightListViewModel_MembersInjector.create(baseInjector, () -> module.provideFlightAPI());
    // Adds a field fed from the dynamic conditions model on top of the base fields.
    this.flightDynamicSearchViewModelMembersInjector = FlightDynamicSearchViewModel_MembersInjector.create(baseInjector, () -> module.provideFlightDynamicConditionsModel());
  }

  @Override
  public void inject(SelectPolicyActivity activity) {
    selectPolicyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FlightListViewModel viewModel) {
    flightListViewModelMembersInjector.injectMembers(viewModel);
  }

  @Override
  public void inject(FlightFillOrderViewModel viewModel) {
    // Fill-order, dynamic list and search view models have no fields beyond the base ones, so the
    // base injector alone serves them.
    flightBaseViewModelMembersInjector.injectMembers(viewModel);
  }

  @Override
  public void inject(FlightDynamicListViewModel viewModel) {
    flightBaseViewModelMembersInjector.injectMembers(viewModel);
  }

  @Override
  public void inject(FlightDynamicSearchViewModel viewModel) {
    flightDynamicSearchViewModelMembersInjector.injectMembers(viewModel);
  }

  @Override
  public void inject(FlightSearchViewModel viewModel) {
    flightBaseViewModelMembersInjector.injectMembers(viewModel);
  }

  public static final class Builder {
    private FlightViewModule flightViewModule;

    private Builder() {
    }

    public FlightViewModelComponent build() {
      if (flightViewModule == null) {
        // A default module is used when none was given.
        this.flightViewModule = new FlightViewModule();
      }
      return new DaggerFlightViewModelComponent(this);
    }

    public Builder flightViewModule(FlightViewModule flightViewModule) {
      if (flightViewModule == null) {
        throw new NullPointerException("flightViewModule");
      }
      this.flightViewModule = flightViewModule;
      return this;
    }
  }
}
