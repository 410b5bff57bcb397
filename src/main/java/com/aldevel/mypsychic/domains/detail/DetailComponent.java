/*
 * Declares the Dagger graph that fills DetailActivity's injected fields.
 */
package com.aldevel.mypsychic.domains.detail;

import android.app.Activity;

import com.app.core.infrastructures.module.NavigationModule;
import com.app.core.infrastructures.scope.ActivityScope;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.infrastructures.ApplicationComponent;

import dagger.Component;

/**
 * Activity-scoped graph that builds on ApplicationComponent's bindings plus the navigation and
 * activity modules.
 */
@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = {
    NavigationModule.class,
    ActivityModule.class
})
public interface DetailComponent {
    void inject(DetailActivity detailActivity);

    // Exposes the graph's Activity binding to code holding the component.
    Activity activity();
}
