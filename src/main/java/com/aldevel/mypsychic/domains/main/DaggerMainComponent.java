/*
 * Builds the object graph for MainActivity. A Builder gathers ApplicationComponent, ActivityModule
 * and an optional NavigationModule, and the constructor wires every provider once in initialize.
 * Router, NavigatorHolder and Activity are memoized per component instance, while EventBus,
 * AuthenticationService and GeneralDataService are fetched from ApplicationComponent on each
 * request. inject gives MainActivity a MainPresenter provider whose factory draws on the router,
 * the navigator holder, both services and the event bus.
 */
package com.aldevel.mypsychic.domains.main;

import android.app.Activity;

import com.app.core.infrastructures.module.NavigationModule;
import com.app.core.infrastructures.module.NavigationModule_ProvideNavigatorHolderFactory;
import com.app.core.infrastructures.module.NavigationModule_ProvideRouterFactory;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.infrastructures.ActivityModule_ProvideActivityFactory;
import com.aldevel.mypsychic.infrastructures.ApplicationComponent;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class DaggerMainComponent implements MainComponent {
  private Provider<EventBus> eventBusProvider;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private Provider<Router> provideRouterProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<GeneralDataService> generalDataServiceProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private Provider<Activity> provideActivityProvider;

  private DaggerMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before the factory or injector that captures it.
   * For example, eventBusProvider has to exist before mainPresenterMembersInjector and
   * mainPresenterProvider are created.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first result, so activity() returns the same Activity for the life of
    // this component.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // Not wrapped in DoubleCheck, so each get() asks ApplicationComponent again; any sharing of
    // the instance depends on that component.
    this.eventBusProvider = new EventBusProvider(builder.applicationComponent);

    // Fills the presenter's injected EventBus member. The presenter factory below receives this
    // injector to apply after construction.
    this.mainPresenterMembersInjector = MainPresenter_MembersInjector.create(eventBusProvider);

    // Memoized, so the presenter and anything else in this component share one Router and one
    // NavigatorHolder.
    this.provideRouterProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideRouterFactory.create(builder.navigationModule));

    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideNavigatorHolderFactory.create(builder.navigationModule));

    this.authenticationServiceProvider =
        new AuthenticationServiceProvider(builder.applicationComponent);

    this.generalDataServiceProvider = new GeneralDataServiceProvider(builder.applicationComponent);

    // No DoubleCheck here, so the presenter is not cached by this component and each get() goes
    // through the factory.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            mainPresenterMembersInjector,
            provideRouterProvider,
            provideNavigatorHolderProvider,
            authenticationServiceProvider,
            generalDataServiceProvider,
            eventBusProvider);

    // Supplies MainActivity's presenter from mainPresenterProvider when inject is called.
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(mainPresenterProvider);
  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  /**
   * Collects module instances until build(). Each setter rejects null and returns the builder for
   * chaining.
   */
  public static final class Builder {
    private NavigationModule navigationModule;

    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public MainComponent build() {
      // ActivityModule and ApplicationComponent have no default and must be set. NavigationModule
      // is created with its no-argument constructor if it is omitted.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder navigationModule(NavigationModule navigationModule) {
      this.navigationModule = Preconditions.checkNotNull(navigationModule);
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  private static class EventBusProvider implements Provider<EventBus> {
    private final ApplicationComponent applicationComponent;

    EventBusProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EventBus get() {
      // A null from ApplicationComponent becomes a NullPointerException with this message instead
      // of being injected.
      return Preconditions.checkNotNull(
          applicationComponent.eventBusProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AuthenticationServiceProvider implements Provider<AuthenticationService> {
    private final ApplicationComponent applicationComponent;

    AuthenticationServiceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AuthenticationService get() {
      // Applies the same null check as EventBusProvider, on every get().
      return Preconditions.checkNotNull(
          applicationComponent.authenticationService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GeneralDataServiceProvider implements Provider<GeneralDataService> {
    private final ApplicationComponent applicationComponent;

    GeneralDataServiceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public GeneralDataService get() {
      return Preconditions.checkNotNull(
          applicationComponent.generalDataService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
