/*
 * Dagger module that supplies a new LocalCiceroneHolder for injection, marked with the activity
 * scope.
 */
package com.app.core.infrastructures.module;

import com.app.core.infrastructures.scope.ActivityScope;
import com.app.core.models.LocalCiceroneHolder;

import dagger.Module;
import dagger.Provides;

/**
 * <p>
 * Module for providing local navigation
 */
@Module
public class LocalNavigationModule {

    public LocalNavigationModule() {
    }

    @Provides
    @ActivityScope
    LocalCiceroneHolder provideLocalNavigationHolder() {
        // A fresh holder is built on each call to this method.
        return new LocalCiceroneHolder();
    }

}
