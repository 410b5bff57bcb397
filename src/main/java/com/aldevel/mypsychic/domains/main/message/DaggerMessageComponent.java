/*
 * Builds the object graph for the message screen. initialize wires the providers once per
 * component, so that MessageFragment receives a MessagePresenter whose router, navigator holder,
 * services and event bus come from NavigationModule, ActivityModule and the parent
 * ApplicationComponent. Activity, Router and NavigatorHolder are wrapped in DoubleCheck, so a
 * component hands out one instance of each. The three services are fetched from
 * ApplicationComponent again on every get. Callers must go through Builder, which requires an
 * ActivityModule and an ApplicationComponent, and then call inject to fill a fragment's fields.
 */
package com.aldevel.mypsychic.domains.main.message;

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

public final class DaggerMessageComponent implements MessageComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<EventBus> eventBusProvider;

  private MembersInjector<MessagePresenter> messagePresenterMembersInjector;

  private Provider<Router> provideRouterProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<GeneralDataService> generalDataServiceProvider;

  private Provider<MessagePresenter> messagePresenterProvider;

  private MembersInjector<MessageFragment> messageFragmentMembersInjector;

  /**
   * Only reachable from Builder.build, which has already ensured that both required dependencies
   * are non-null, so initialize can read them directly.
   */
  private DaggerMessageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider must exist before the factory that takes it. The members
   * injector and the four service and navigation providers are built before
   * MessagePresenter_Factory.create, and messagePresenterProvider is built before the fragment
   * injector. Unlike the activity, router and navigator holder, the presenter provider is not
   * wrapped in DoubleCheck.
   */
  private void initialize(final Builder builder) {
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    // The same eventBusProvider feeds both the presenter's members injector and its factory.
    this.eventBusProvider = new EventBusProvider(builder.applicationComponent);
    this.messagePresenterMembersInjector =
        MessagePresenter_MembersInjector.create(eventBusProvider);
    this.provideRouterProvider =
        DoubleCheck.provider(NavigationModule_ProvideRouterFactory.create(builder.navigationModule));
    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideNavigatorHolderFactory.create(builder.navigationModule));
    this.authenticationServiceProvider = new AuthenticationServiceProvider(builder.applicationComponent);
    this.generalDataServiceProvider = new GeneralDataServiceProvider(builder.applicationComponent);
    this.messagePresenterProvider = MessagePresenter_Factory.create(
            messagePresenterMembersInjector,
        provideRouterProvider,
        provideNavigatorHolderProvider,
        authenticationServiceProvider,
        generalDataServiceProvider,
        eventBusProvider);
    this.messageFragmentMembersInjector =
        MessageFragment_MembersInjector.create(messagePresenterProvider);
  }

  @Override
  public Activity activity() {
    // Returns the Activity that DoubleCheck caches for this component, so repeated calls give the
    // same instance.
    return provideActivityProvider.get();
  }

  @Override
  public void inject(MessageFragment messageFragment) {
    messageFragmentMembersInjector.injectMembers(messageFragment);
  }

  public static final class Builder {
    private NavigationModule navigationModule;

    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * navigationModule is optional and defaults to a new NavigationModule. The other two throw
     * IllegalStateException when unset, with the missing module's class name in the message.
     */
    public MessageComponent build() {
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
      return new DaggerMessageComponent(this);
    }

    /**
     * Each setter rejects null at once through checkNotNull and returns this for chaining. Calling
     * a setter twice keeps the last value.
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
   * Adapts an ApplicationComponent accessor into a Provider. Each get calls the parent again and
   * throws NullPointerException if the parent returns null.
   */
  private static class GeneralDataServiceProvider implements Provider<GeneralDataService> {
    private final ApplicationComponent applicationComponent;

    GeneralDataServiceProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public GeneralDataService get() {
      return Preconditions.checkNotNull(
          applicationComponent.generalDataService(), "Cannot return null from a non-@Nullable component method");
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
          applicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Exposes the parent's eventBusProvider() accessor as the EventBus dependency, with the same
   * null check.
   */
  private static class EventBusProvider implements Provider<EventBus> {
    private final ApplicationComponent applicationComponent;

    EventBusProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EventBus get() {
      return Preconditions.checkNotNull(
          applicationComponent.eventBusProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
