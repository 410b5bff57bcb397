/*
 * Dagger module that hands the activity given at construction to an activity-scoped graph;
 * provideActivity always returns that one object.
 */
package com.aldevel.mypsychic.infrastructures;

import android.app.Activity;

import com.app.core.infrastructures.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the activity a screen component is built for.
 */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    Activity provideActivity() {
        return activity;
    }
}
