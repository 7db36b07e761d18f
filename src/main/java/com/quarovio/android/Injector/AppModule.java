/*
 * Dagger module that wraps the application instance passed to its constructor and hands that same
 * instance, and its Resources, to anything the component injects.
 */
package com.quarovio.android.Injector;

import android.content.res.Resources;

import com.quarovio.android.MiutripApplication;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final MiutripApplication mApp;

    public AppModule(MiutripApplication app) {
        this.mApp = app;
    }

    @Provides
    @Singleton
    protected Resources provideResources() {
        return mApp.getResources();
    }

    @Provides
    @Singleton
    protected MiutripApplication provideApplication() {
        return mApp;
    }
}
