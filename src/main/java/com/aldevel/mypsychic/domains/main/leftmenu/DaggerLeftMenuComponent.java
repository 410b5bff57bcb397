/*
 * Assembles the left menu's dependency graph and injects a LeftMenuFragment from it. Builder
 * collects the modules and the parent ApplicationComponent, and the private constructor hands them
 * to initialize, which wires every provider once. The activity, router and navigator holder are
 * wrapped in DoubleCheck, so each is created once per component instance. EventBus and the two
 * services are fetched from the parent component on every get. Callers must set the required parts
 * on Builder, call build, then call inject.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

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

public final class DaggerLeftMenuComponent implements LeftMenuComponent {
  /**
   * Only provider read directly by a component method (activity()); the others feed the presenter
   * factory or the members injectors.
   */
  private Provider<Activity> provideActivityProvider;

  private Provider<EventBus> eventBusProvider;

  private MembersInjector<LeftMenuPresenter> leftMenuPresenterMembersInjector;

  private Provider<Router> provideRouterProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<GeneralDataService> generalDataServiceProvider;

  /**
   * Not wrapped in DoubleCheck here, so every get goes back through LeftMenuPresenter_Factory
   * rather than a cached instance.
   */
  private Provider<LeftMenuPresenter> leftMenuPresenterProvider;

  private MembersInjector<LeftMenuFragment> leftMenuFragmentMembersInjector;

  private DaggerLeftMenuComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    this.eventBusProvider = new com_aldevel_mypsychic_infrastructures_ApplicationComponent_eventBusProvider(
        builder.applicationComponent);
    // Supplies the EventBus to the presenter's injected members after the factory constructs it,
    // so the presenter sees the bus both as a constructor argument and as a member.
    this.leftMenuPresenterMembersInjector =
        LeftMenuPresenter_MembersInjector.create(eventBusProvider);
    this.provideRouterProvider =
        DoubleCheck.provider(NavigationModule_ProvideRouterFactory.create(builder.navigationModule));
    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideNavigatorHolderFactory.create(builder.navigationModule));
    this.authenticationServiceProvider =
        new com_aldevel_mypsychic_infrastructures_ApplicationComponent_authenticationService(
            builder.applicationComponent);
    this.generalDataServiceProvider =
        new com_aldevel_mypsychic_infrastructures_ApplicationComponent_generalDataService(
            builder.applicationComponent);
    // Arguments are positional and must match the factory's create signature: members injector
    // first, then router, navigator holder, authentication service, general data service and event
    // bus.
    this.leftMenuPresenterProvider =
        LeftMenuPresenter_Factory.create(
            leftMenuPresenterMembersInjector,
            provideRouterProvider,
            provideNavigatorHolderProvider,
            authenticationServiceProvider,
            generalDataServiceProvider,
            eventBusProvider);
    this.leftMenuFragmentMembersInjector =
        LeftMenuFragment_MembersInjector.create(leftMenuPresenterProvider);
  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(LeftMenuFragment fragment) {
    leftMenuFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private NavigationModule navigationModule;

    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Example: builder().activityModule(m).applicationComponent(c).build() succeeds with a fresh
     * NavigationModule, while omitting activityModule or applicationComponent throws
     * IllegalStateException naming the missing class.
     */
    public LeftMenuComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLeftMenuComponent(this);
    }

    /**
     * Each setter rejects null at once through checkNotNull, so build only has to detect parts
     * that were never set.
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

  /**
   * Adapts the parent component's eventBusProvider() method to Provider, calling it on each get
   * with no caching; a null result raises NullPointerException carrying the message.
   */
  private static class com_aldevel_mypsychic_infrastructures_ApplicationComponent_eventBusProvider implements Provider<EventBus> {
    private final ApplicationComponent applicationComponent;

    com_aldevel_mypsychic_infrastructures_ApplicationComponent_eventBusProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EventBus get() {
      return Preconditions.checkNotNull(applicationComponent.eventBusProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter pattern for authenticationService(): no caching, and a null from the parent fails
   * at get.
   */
  private static class com_aldevel_mypsychic_infrastructures_ApplicationComponent_authenticationService implements Provider<AuthenticationService> {
    private final ApplicationComponent applicationComponent;

    com_aldevel_mypsychic_infrastructures_ApplicationComponent_authenticationService(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AuthenticationService get() {
      return Preconditions.checkNotNull(applicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter pattern for generalDataService(), consumed only by the presenter factory.
   */
  private static class com_aldevel_mypsychic_infrastructures_ApplicationComponent_generalDataService implements Provider<GeneralDataService> {
    private final ApplicationComponent applicationComponent;

    com_aldevel_mypsychic_infrastructures_ApplicationComponent_generalDataService(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public GeneralDataService get() {
      return Preconditions.checkNotNull(applicationComponent.generalDataService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
