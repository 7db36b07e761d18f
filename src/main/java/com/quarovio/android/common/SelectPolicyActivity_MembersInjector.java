/*
 * Injects SelectPolicyActivity for Dagger. injectMembers first runs the BaseActivity injector,
 * then sets condition from its provider, calling get() once per injection. The constructor's null
 * checks run only when assertions are on, and create is the factory that builds the injector.
 */
package com.quarovio.android.common;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPolicyActivity_MembersInjector implements MembersInjector<SelectPolicyActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FlightSearchConditionsModel> conditionProvider;

  public SelectPolicyActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightSearchConditionsModel> conditionProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert conditionProvider != null;
    this.conditionProvider = conditionProvider;
  }

  @Override
  public void injectMembers(SelectPolicyActivity instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the subclass field, so the base class members are set first.
    supertypeInjector.injectMembers(instance);
    instance.condition = conditionProvider.get();
  }

  public static MembersInjector<SelectPolicyActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<FlightSearchConditionsModel> conditionProvider) {  
      return new SelectPolicyActivity_MembersInjector(supertypeInjector, conditionProvider);
  }
}
