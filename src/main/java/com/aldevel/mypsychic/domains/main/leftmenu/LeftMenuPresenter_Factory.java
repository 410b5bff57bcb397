/*
 * Builds LeftMenuPresenter instances. Each call to get() pulls one value from each of the five
 * constructor providers, constructs the presenter, and then passes it through the members injector
 * before returning it, so the field injection declared on the base presenter happens after
 * construction. The EventBus provider feeds the constructor, and the members injector holds its
 * own provider for field injection.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class LeftMenuPresenter_Factory implements Factory<LeftMenuPresenter> {
  /**
   * Applied after construction; it sets fields that the constructor does not receive.
   */
  private final MembersInjector<LeftMenuPresenter> leftMenuPresenterMembersInjector;

  private final Provider<Router> routerProvider;

  private final Provider<NavigatorHolder> navigatorHolderProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<GeneralDataService> generalDataServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public LeftMenuPresenter_Factory(
      MembersInjector<LeftMenuPresenter> leftMenuPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    // Each check runs only when assertions are enabled; without them, a null provider is stored
    // and fails at the first get().
    assert leftMenuPresenterMembersInjector != null;
    this.leftMenuPresenterMembersInjector = leftMenuPresenterMembersInjector;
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
  public LeftMenuPresenter get() {
    // The instance returned is the one returned from injectMembers, so callers never see a
    // presenter whose injected fields are still unset. No caching happens here: every call creates
    // a new presenter.
    return MembersInjectors.injectMembers(
        leftMenuPresenterMembersInjector,
        new LeftMenuPresenter(
            routerProvider.get(),
            navigatorHolderProvider.get(),
            authenticationServiceProvider.get(),
            generalDataServiceProvider.get(),
            eventBusProvider.get()));
  }

  /**
   * This static entry point takes the same arguments in the same order as the constructor and
   * forwards them unchanged.
   */
  public static Factory<LeftMenuPresenter> create(
      MembersInjector<LeftMenuPresenter> leftMenuPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new LeftMenuPresenter_Factory(
        leftMenuPresenterMembersInjector,
        routerProvider,
        navigatorHolderProvider,
        authenticationServiceProvider,
        generalDataServiceProvider,
        eventBusProvider);
  }
}
