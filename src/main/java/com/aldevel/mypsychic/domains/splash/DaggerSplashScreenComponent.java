/*
 * Wires the splash screen's dependencies. The Builder collects an ActivityModule, an
 * ApplicationComponent and an optional NavigationModule, and the constructor links a chain of
 * providers once, in initialize. inject then gives the activity a presenter built from a router, a
 * navigator holder, an authentication service, a general data service and an event bus. The
 * activity, router and navigator holder are wrapped in DoubleCheck, so each is created once per
 * component. The event bus and the two services are fetched from the application component on
 * every get, and a null result is rejected.
 */
package com.aldevel.mypsychic.domains.splash;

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

public final class DaggerSplashScreenComponent implements SplashScreenComponent {
  private MembersInjector<SplashScreenActivity> splashScreenActivityMembersInjector;

  private Provider<SplashScreenPresenter> splashScreenPresenterProvider;

  private MembersInjector<SplashScreenPresenter> splashScreenPresenterMembersInjector;

  private Provider<Router> provideRouterProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<GeneralDataService> generalDataServiceProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<Activity> provideActivityProvider;

  private DaggerSplashScreenComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first result, so every activity() call on this component returns the
    // same Activity instance.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // The order matters: each provider has to exist before it is passed on. The event bus provider
    // is used both by the presenter members injector and by the presenter factory below.
    this.eventBusProvider = new EventBusProvider(builder.applicationComponent);

    this.splashScreenPresenterMembersInjector =
        SplashScreenPresenter_MembersInjector.create(eventBusProvider);

    this.provideRouterProvider =
        DoubleCheck.provider(NavigationModule_ProvideRouterFactory.create(builder.navigationModule));

    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideNavigatorHolderFactory.create(builder.navigationModule));

    this.authenticationServiceProvider =
        new AuthenticationServiceProvider(builder.applicationComponent);

    this.generalDataServiceProvider =
        new GeneralDataServiceProvider(builder.applicationComponent);

    // The presenter factory is not wrapped in DoubleCheck, so each get, and so each inject call,
    // can produce a new presenter.
    this.splashScreenPresenterProvider =
        SplashScreenPresenter_Factory.create(
            splashScreenPresenterMembersInjector,
            provideRouterProvider,
            provideNavigatorHolderProvider,
            authenticationServiceProvider,
            generalDataServiceProvider,
            eventBusProvider);

    // Reads from the presenter provider when members are injected, so a presenter is only built
    // when inject runs.
    this.splashScreenActivityMembersInjector =
        SplashScreenActivity_MembersInjector.create(splashScreenPresenterProvider);
  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(SplashScreenActivity activity) {
    // Fills the activity's @Inject fields, which here means the presenter.
    splashScreenActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private NavigationModule navigationModule;

    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * activityModule and applicationComponent must be set before building, or an
     * IllegalStateException names the missing one. A missing navigationModule is replaced by a new
     * default instance.
     */
    public SplashScreenComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashScreenComponent(this);
    }

    public Builder navigationModule(NavigationModule navigationModule) {
      // Each setter rejects null at once, so build only ever sees unset or non-null values.
      // Calling a setter twice keeps the last value.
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
  /**
   * Adapts the application component's event bus accessor to a Provider. Nothing is cached, so
   * each get asks the component again.
   */
  private static class EventBusProvider implements Provider<EventBus> {
    private final ApplicationComponent applicationComponent;

    EventBusProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EventBus get() {
      // A null from the application component becomes a NullPointerException with this message,
      // rather than reaching the presenter.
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
