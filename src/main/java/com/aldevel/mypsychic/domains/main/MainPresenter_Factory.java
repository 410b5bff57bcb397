/*
 * Creates MainPresenter by reading each of the five constructor providers once, in argument order,
 * and then hands the new object to the members injector, which sets fields the constructor does
 * not take. The static create method and the constructor accept the same six arguments and store
 * them unchanged.
 */
package com.aldevel.mypsychic.domains.main;

import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

/**
 * Builds a new MainPresenter on every get() and caches nothing, so any sharing has to come from
 * whatever wraps this factory.
 */
public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * Runs after construction to fill in base-class fields.
   */
  private final MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private final Provider<Router> routerProvider;

  private final Provider<NavigatorHolder> navigatorHolderProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<GeneralDataService> generalDataServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public MainPresenter_Factory(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument is stored and
    // surfaces as a NullPointerException when get() reads it.
    assert mainPresenterMembersInjector != null;
    this.mainPresenterMembersInjector = mainPresenterMembersInjector;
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
  public MainPresenter get() {
    // The constructor runs first, then injectMembers sets the base presenter's EventBus from its
    // own provider, and the same instance is returned.
    return MembersInjectors.injectMembers(
        mainPresenterMembersInjector,
        new MainPresenter(
            routerProvider.get(),
            navigatorHolderProvider.get(),
            authenticationServiceProvider.get(),
            generalDataServiceProvider.get(),
            eventBusProvider.get()));
  }

  /**
   * Equivalent to the constructor; callers use it to obtain the factory as a Factory type.
   */
  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> mainPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new MainPresenter_Factory(
        mainPresenterMembersInjector,
        routerProvider,
        navigatorHolderProvider,
        authenticationServiceProvider,
        generalDataServiceProvider,
        eventBusProvider);
  }
}
