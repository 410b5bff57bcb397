/*
 * Declares the activity-scoped injection contract for the left menu, combining services exposed by
 * ApplicationComponent with navigation and activity modules; DaggerLeftMenuComponent implements
 * it.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

import android.app.Activity;

import com.app.core.infrastructures.module.NavigationModule;
import com.app.core.infrastructures.scope.ActivityScope;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.infrastructures.ApplicationComponent;

import dagger.Component;

@ActivityScope
@Component(
    dependencies = ApplicationComponent.class,
    modules = {
        NavigationModule.class,
        ActivityModule.class
    }
)
public interface LeftMenuComponent {
    Activity activity();
    void inject(LeftMenuFragment leftMenuFragment);
}
