/*
 * Declares the activity-scoped component for the message screen, built on ApplicationComponent
 * plus NavigationModule and ActivityModule; inject fills a MessageFragment, and activity exposes
 * the module's Activity.
 */
package com.aldevel.mypsychic.domains.main.message;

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
    })
public interface MessageComponent {

  void inject(MessageFragment fragment);

  Activity activity();

}
