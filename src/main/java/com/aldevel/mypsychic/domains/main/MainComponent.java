/*
 * Declares the activity-scoped Dagger component that draws on ApplicationComponent,
 * NavigationModule and ActivityModule to inject MainActivity.
 */
package com.aldevel.mypsychic.domains.main;

import android.app.Activity;

import com.app.core.infrastructures.module.NavigationModule;
import com.app.core.infrastructures.scope.ActivityScope;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.infrastructures.ApplicationComponent;

import dagger.Component;

@ActivityScope
@Component(
  dependencies = ApplicationComponent.class,
  modules = { NavigationModule.class, ActivityModule.class }
)
public interface MainComponent {

    void inject(MainActivity mainActivity);

    // Returns the Activity bound by ActivityModule, the same object on each call within one
    // component.
    Activity activity();
}
