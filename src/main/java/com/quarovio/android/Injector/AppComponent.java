/*
 * Singleton Dagger component built from AppModule whose one method fills the application's
 * injected fields.
 */
package com.quarovio.android.Injector;

import com.quarovio.android.MiutripApplication;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AppModule.class
        }
)
public interface AppComponent {
    void inject(MiutripApplication app);

}
