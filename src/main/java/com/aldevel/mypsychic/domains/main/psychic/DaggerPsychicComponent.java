/*
 * Builds the object graph for the psychic list screen. The builder collects an
 * ApplicationComponent, an ActivityModule and a NavigationModule, and the constructor wires every
 * provider once. inject() then hands a PsychicPresenter to a PsychicFragment. Activity, Router and
 * NavigatorHolder come from module factories wrapped in DoubleCheck, so each is created once per
 * component instance. EventBus and the two services are fetched from the ApplicationComponent on
 * every get(). The presenter provider has no cache, so each inject call builds a new presenter and
 * then has its EventBus set by the members injector.
 */
package com.aldevel.mypsychic.domains.main.psychic;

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

public final class DaggerPsychicComponent implements PsychicComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<EventBus> eventBusProvider;

  private MembersInjector<PsychicPresenter> psychicPresenterMembersInjector;

  private Provider<Router> provideRouterProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<GeneralDataService> generalDataServiceProvider;

  private Provider<PsychicPresenter> psychicPresenterProvider;

  private MembersInjector<PsychicFragment> psychicFragmentMembersInjector;

  private DaggerPsychicComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck caches the first result, so activity() returns the same Activity for the life of
    // this component.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    // These ApplicationComponent-backed providers hold no cache; each get() asks the parent
    // component again.
    this.eventBusProvider = new EventBusProvider(builder.applicationComponent);
    // Fields are assigned in dependency order: this injector and the providers below must already
    // be set when PsychicPresenter_Factory.create captures them, otherwise a null would be stored
    // in the factory.
    this.psychicPresenterMembersInjector =
        PsychicPresenter_MembersInjector.create(eventBusProvider);
    this.provideRouterProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideRouterFactory.create(builder.navigationModule));
    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideNavigatorHolderFactory.create(builder.navigationModule));
    this.authenticationServiceProvider = new AuthenticationServiceProvider(builder.applicationComponent);
    this.generalDataServiceProvider = new GeneralDataServiceProvider(builder.applicationComponent);
    this.psychicPresenterProvider =
        PsychicPresenter_Factory.create(
            psychicPresenterMembersInjector,
            provideRouterProvider,
            provideNavigatorHolderProvider,
            authenticationServiceProvider,
            generalDataServiceProvider,
            eventBusProvider);
    // Wraps the presenter provider, so every injected fragment triggers a fresh
    // PsychicPresenter_Factory.get().
    this.psychicFragmentMembersInjector =
        PsychicFragment_MembersInjector.create(psychicPresenterProvider);
  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(PsychicFragment psychicFragment) {
    psychicFragmentMembersInjector.injectMembers(psychicFragment);
  }

  public static final class Builder {
    private NavigationModule navigationModule;

    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * activityModule and applicationComponent are required and throw IllegalStateException when
     * unset. A missing navigationModule is replaced by a default NavigationModule, and it is
     * stored on the builder, so a second build() reuses that same module object.
     */
    public PsychicComponent build() {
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
      return new DaggerPsychicComponent(this);
    }

    /**
     * Each setter rejects null at once through Preconditions.checkNotNull and returns the builder
     * for chaining; calling a setter twice keeps the last value.
     */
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
      // A null from the parent component throws NullPointerException with this message here,
      // instead of passing null on to the presenter.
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
      // Same per-call lookup and null check as EventBusProvider, applied to the authentication
      // service.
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
      // Same per-call lookup and null check, applied to the general data service.
      return Preconditions.checkNotNull(
          applicationComponent.generalDataService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
