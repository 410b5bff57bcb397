/*
 * Declares the activity-scoped splash component. It depends on ApplicationComponent, uses the
 * navigation and activity modules, exposes the Activity and injects SplashScreenActivity.
 */
package com.aldevel.mypsychic.domains.splash;

import android.app.Activity;

import com.app.core.infrastructures.module.NavigationModule;
import com.app.core.infrastructures.scope.ActivityScope;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.infrastructures.ApplicationComponent;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = {NavigationModule.class, ActivityModule.class})
public interface SplashScreenComponent {

    Activity activity();

    void inject(SplashScreenActivity activity);

}
