/*
 * Builds MessagePresenter instances for Dagger. Each get() takes a value from each of the five
 * providers, constructs the presenter, then runs the members injector over it so the injectable
 * fields inherited from BasePresenter are filled as well. Nothing is cached, so every get()
 * returns a new presenter. The static create() returns a new factory built from the same injector
 * and providers.
 */
package com.aldevel.mypsychic.domains.main.message;

import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class MessagePresenter_Factory implements Factory<MessagePresenter> {
  private final MembersInjector<MessagePresenter> messagePresenterMembersInjector;

  private final Provider<Router> routerProvider;

  private final Provider<NavigatorHolder> navigatorHolderProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<GeneralDataService> generalDataServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public MessagePresenter_Factory(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces later
    // as a failure inside get().
    assert messagePresenterMembersInjector != null;
    this.messagePresenterMembersInjector = messagePresenterMembersInjector;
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
  public MessagePresenter get() {
    // The EventBus reaches the presenter twice: once through the constructor into super, and again
    // through field injection, which runs after construction.
    return MembersInjectors.injectMembers(
        messagePresenterMembersInjector,
        new MessagePresenter(
            routerProvider.get(),
            navigatorHolderProvider.get(),
            authenticationServiceProvider.get(),
            generalDataServiceProvider.get(),
            eventBusProvider.get()));
  }

  /**
   * Takes the same arguments as the constructor and returns the factory typed as
   * Factory<MessagePresenter>.
   */
  public static Factory<MessagePresenter> create(
      MembersInjector<MessagePresenter> messagePresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new MessagePresenter_Factory(
        messagePresenterMembersInjector,
        routerProvider,
        navigatorHolderProvider,
        authenticationServiceProvider,
        generalDataServiceProvider,
        eventBusProvider);
  }
}
