/*
 * Builds a new PsychicPresenter on each get(). It pulls the router, navigator holder, both
 * services and the EventBus from their providers in constructor order and calls the constructor.
 * It then runs the members injector on the new object before returning it. In
 * DaggerPsychicComponent the same EventBus provider feeds both the constructor argument and the
 * injector's field assignment.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class PsychicPresenter_Factory implements Factory<PsychicPresenter> {
  private final MembersInjector<PsychicPresenter> psychicPresenterMembersInjector;

  private final Provider<Router> routerProvider;

  private final Provider<NavigatorHolder> navigatorHolderProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<GeneralDataService> generalDataServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public PsychicPresenter_Factory(
      MembersInjector<PsychicPresenter> psychicPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {
    // The asserts check for null only when the JVM runs with assertions enabled; otherwise a null
    // provider shows up later as a NullPointerException in get().
    assert psychicPresenterMembersInjector != null;
    this.psychicPresenterMembersInjector = psychicPresenterMembersInjector;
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
  public PsychicPresenter get() {
    // Provider values are read on each get(), not when the factory is created. Whether they repeat
    // depends on the provider passed in: DoubleCheck-wrapped ones return their cached instance,
    // while ApplicationComponent-backed ones ask again. MembersInjectors.injectMembers returns the
    // same presenter once its members are set.
    return MembersInjectors.injectMembers(
        psychicPresenterMembersInjector,
        new PsychicPresenter(
            routerProvider.get(),
            navigatorHolderProvider.get(),
            authenticationServiceProvider.get(),
            generalDataServiceProvider.get(),
            eventBusProvider.get()));
  }

  /**
   * Static shortcut for the constructor, taking the same arguments in the same order.
   */
  public static Factory<PsychicPresenter> create(
      MembersInjector<PsychicPresenter> psychicPresenterMembersInjector,
      Provider<Router> routerProvider,
      Provider<NavigatorHolder> navigatorHolderProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<GeneralDataService> generalDataServiceProvider,
      Provider<EventBus> eventBusProvider) {  
    return new PsychicPresenter_Factory(psychicPresenterMembersInjector, routerProvider, navigatorHolderProvider, authenticationServiceProvider, generalDataServiceProvider, eventBusProvider);
  }
}
