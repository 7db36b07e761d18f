/*
 * Builds the application component. The builder must receive an AppModule or build throws, and
 * inject sets nothing on the application, since it uses the no-op members injector.
 */
package com.quarovio.android.Injector;

import com.quarovio.android.MiutripApplication;

import dagger.internal.MembersInjectors;

/**
 * AppComponent as Dagger generates it: MiutripApplication has no injected fields, and the
 * builder requires the AppModule.
 */
public final class DaggerAppComponent implements AppComponent {

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(MiutripApplication app) {
    // The no-op injector sets no field of MiutripApplication.
    MembersInjectors.<MiutripApplication>noOp().injectMembers(app);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public AppComponent build() {
      // Unlike the flight builders, there is no default module: calling build without
      // appModule(...) fails.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        // A null module is refused at once, not at build time.
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
