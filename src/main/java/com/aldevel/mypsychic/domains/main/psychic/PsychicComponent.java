/*
 * Declares the activity-scoped component for the psychic list screen. It depends on
 * ApplicationComponent for shared services, uses navigation and activity modules, exposes the
 * Activity and injects a PsychicFragment.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import android.app.Activity;

import com.app.core.infrastructures.module.NavigationModule;
import com.app.core.infrastructures.scope.ActivityScope;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.infrastructures.ApplicationComponent;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = {
                ApplicationComponent.class
        },
        modules = {
                NavigationModule.class,
                ActivityModule.class
        })
public interface PsychicComponent {
    Activity activity();

    void inject(PsychicFragment fragment);
}
