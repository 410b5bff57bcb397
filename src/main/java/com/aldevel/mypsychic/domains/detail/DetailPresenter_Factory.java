/*
 * Builds a DetailPresenter for dependency injection. Each get() call takes a value from each of
 * the five providers, passes them to the presenter's constructor, and then runs the members
 * injector on the new instance. The members injector sets the event bus through the base class,
 * after the constructor has already passed it to super. The static create method is the entry
 * point that wraps the providers, and nothing is cached, so every get() yields a new presenter
 * with whatever the providers return at that moment.
 */
package com.aldevel.mypsychic.domains.detail;

import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class DetailPresenter_Factory implements Factory<DetailPresenter> {
    private final MembersInjector<DetailPresenter> detailPresenterMembersInjector;
    private final Provider<Router> routerProvider;
    private final Provider<NavigatorHolder> navigatorHolderProvider;
    private final Provider<AuthenticationService> authenticationServiceProvider;
    private final Provider<GeneralDataService> generalDataServiceProvider;
    private final Provider<EventBus> eventBusProvider;

    public DetailPresenter_Factory(MembersInjector<DetailPresenter> detailPresenterMembersInjector,
                                   Provider<Router> routerProvider,
                                   Provider<NavigatorHolder> navigatorHolderProvider,
                                   Provider<AuthenticationService> authenticationServiceProvider,
                                   Provider<GeneralDataService> generalDataServiceProvider,
                                   Provider<EventBus> eventBusProvider) {
        // These null checks run only when JVM assertions are enabled. Otherwise a null provider is
        // stored and fails later, inside get().
        assert detailPresenterMembersInjector != null;
        this.detailPresenterMembersInjector = detailPresenterMembersInjector;
        assert routerProvider != null;
        this.routerProvider = routerProvider;
        assert navigatorHolderProvider != null;
        this.navigatorHolderProvider = navigatorHolderProvider;
        assert authenticationServiceProvider != null;
        this.authenticationServiceProvider = authenticationServiceProvider;
        assert generalDataServiceProvider != null;
        this.generalDataServiceProvider = generalDataServiceProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public DetailPresenter get() {
        // Members can be injected only into an existing object, so construction comes first.
        // injectMembers returns the same instance it was given.
        return
                MembersInjectors.injectMembers(
                        detailPresenterMembersInjector,
                        new DetailPresenter(
                                routerProvider.get(),
                                navigatorHolderProvider.get(),
                                authenticationServiceProvider.get(),
                                generalDataServiceProvider.get(),
                                eventBusProvider.get()));
    }

    /**
     * Static entry point that only forwards its arguments to the constructor.
     */
    public static Factory<DetailPresenter> create(
            MembersInjector<DetailPresenter> detailPresenterMembersInjector,
            Provider<Router> routerProvider,
            Provider<NavigatorHolder> navigatorHolderProvider,
            Provider<AuthenticationService> authenticationServiceProvider,
            Provider<GeneralDataService> generalDataServiceProvider,
            Provider<EventBus> eventBusProvider) {
        return new DetailPresenter_Factory(
                detailPresenterMembersInjector,
                routerProvider,
                navigatorHolderProvider,
                authenticationServiceProvider,
                generalDataServiceProvider,
                eventBusProvider);
    }
}
