/*
 * Dagger module that creates one Cicerone per module instance and exposes its Router and
 * NavigatorHolder, so commands sent through the Router reach whichever navigator is set on that
 * holder.
 */
package com.app.core.infrastructures.module;

import com.app.core.infrastructures.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

/**
 * <p>
 * Module for providing Cicerone object.
 */
@Module
public class NavigationModule {

    /**
     * Created once in the constructor; both provide methods read from this same instance.
     */
    private Cicerone<Router> cicerone;

    public NavigationModule() {
        cicerone = Cicerone.create();
    }

    @ActivityScope
    @Provides
    Router provideRouter() {
        return cicerone.getRouter();
    }

    @ActivityScope
    @Provides
    NavigatorHolder provideNavigatorHolder() {
        return cicerone.getNavigatorHolder();
    }
}
