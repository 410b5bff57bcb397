/*
 * Builds SplashScreenPresenter instances for the dependency graph. It holds one provider per
 * constructor argument, and each get() call pulls values from those providers, constructs the
 * presenter, then runs the members injector on it so the fields declared by the base presenter are
 * filled. The static create method is a shortcut for the constructor.
 */
package com.aldevel.mypsychic.domains.splash;

import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class SplashScreenPresenter_Factory implements Factory<SplashScreenPresenter> {
  /**
   * Handles field injection after construction, on top of the constructor arguments.
   */
  private final MembersInjector<SplashScreenPresenter> splashScreenPresenterMembersInjector;

  private final Provider<Router> routerProvider;

  private final Provider<NavigatorHolder> navigatorHolderProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<GeneralDataService> generalDataServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public SplashScreenPresenter_Factory(
      MembersInjector<SplashScreenPresenter> splashScreenPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    // These assertions reject null providers only when Java assertions are enabled; otherwise a
    // null would surface later, in get().
    assert splashScreenPresenterMembersInjector != null;
    this.splashScreenPresenterMembersInjector = splashScreenPresenterMembersInjector;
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
  public SplashScreenPresenter get() {
    // Constructor injection runs first and field injection second, and the same presenter instance
    // is returned.
    return MembersInjectors.injectMembers(
        splashScreenPresenterMembersInjector,
        new SplashScreenPresenter(
            routerProvider.get(),
            navigatorHolderProvider.get(),
            authenticationServiceProvider.get(),
            generalDataServiceProvider.get(),
            eventBusProvider.get()));
  }

  /**
   * Takes the same six arguments in the same order as the constructor.
   */
  public static Factory<SplashScreenPresenter> create(
      MembersInjector<SplashScreenPresenter> splashScreenPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new SplashScreenPresenter_Factory(
        splashScreenPresenterMembersInjector,
        routerProvider,
        navigatorHolderProvider,
        authenticationServiceProvider,
        generalDataServiceProvider,
        eventBusProvider);
  }
}
