/*
 * Wires the chat screen's objects for one activity. A Builder collects an ActivityModule, an
 * ApplicationComponent and an optional NavigationModule, and build() hands itself to the
 * constructor, whose initialize() turns them into providers in dependency order. Activity, router
 * and navigator holder are memoized per component. The three application-wide values are fetched
 * from ApplicationComponent on every request, and a new ChatPresenter is made per request.
 * inject() passes a ChatActivity to an injector holding the presenter and authentication
 * providers.
 */
package com.aldevel.mypsychic.domains.chat;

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

public final class DaggerChatComponent implements ChatComponent {
  private Provider<Activity> provideActivityProvider;

  private Provider<Router> provideRouterProvider;

  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  private Provider<AuthenticationService> authenticationServiceProvider;

  private Provider<GeneralDataService> generalDataServiceProvider;

  private Provider<ChatPresenter> chatPresenterProvider;

  private MembersInjector<ChatActivity> chatActivityMembersInjector;

  private MembersInjector<ChatPresenter> chatPresenterMembersInjector;

  /**
   * Declared last but assigned first in initialize(), because the presenter injector and the
   * presenter factory capture its value when they are created.
   */
  private Provider<EventBus> eventBusProvider;

  private DaggerChatComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first Activity the module returns, so activity() gives the same object
    // for the life of this component.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    this.eventBusProvider =
        new com_aldevel_mypsychic_infrastructures_ApplicationComponent_eventBusProvider(
            builder.applicationComponent);
    // Must come after the eventBusProvider assignment: create() stores the reference it receives,
    // so running it earlier would store null and fail when a presenter is injected.
    this.chatPresenterMembersInjector = ChatPresenter_MembersInjector.create(eventBusProvider);
    // Router and NavigatorHolder are memoized per component, so every presenter built here shares
    // one pair from the same NavigationModule.
    this.provideRouterProvider =
        DoubleCheck.provider(NavigationModule_ProvideRouterFactory.create(builder.navigationModule));
    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(NavigationModule_ProvideNavigatorHolderFactory.create(builder.navigationModule));
    // Unlike the memoized providers, these adapters ask ApplicationComponent again on each get();
    // whether the same service comes back depends on that component.
    this.authenticationServiceProvider =
        new com_aldevel_mypsychic_infrastructures_ApplicationComponent_authenticationService(
            builder.applicationComponent);
    this.generalDataServiceProvider =
        new com_aldevel_mypsychic_infrastructures_ApplicationComponent_generalDataService(
            builder.applicationComponent);
    // Unscoped: each get() constructs and injects a new ChatPresenter, so two injections yield two
    // presenters that share only the memoized router and navigator holder.
    this.chatPresenterProvider =
        ChatPresenter_Factory.create(
            chatPresenterMembersInjector,
            provideRouterProvider,
            provideNavigatorHolderProvider,
            authenticationServiceProvider,
            generalDataServiceProvider,
            eventBusProvider);
    // Assigned last because it needs chatPresenterProvider and authenticationServiceProvider
    // already set.
    this.chatActivityMembersInjector =
        ChatActivity_MembersInjector.create(chatPresenterProvider, authenticationServiceProvider);
  }

  @Override
  public Activity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(ChatActivity activity) {
    chatActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Turns a component accessor into a Provider; a null from generalDataService() throws a
   * NullPointerException with the message below on each get(), not at build time.
   */
  private static class com_aldevel_mypsychic_infrastructures_ApplicationComponent_generalDataService
      implements Provider<GeneralDataService> {
    private final ApplicationComponent applicationComponent;

    com_aldevel_mypsychic_infrastructures_ApplicationComponent_generalDataService(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public GeneralDataService get() {
      return Preconditions.checkNotNull(
          applicationComponent.generalDataService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_aldevel_mypsychic_infrastructures_ApplicationComponent_authenticationService
      implements Provider<AuthenticationService> {
    private final ApplicationComponent applicationComponent;

    com_aldevel_mypsychic_infrastructures_ApplicationComponent_authenticationService(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AuthenticationService get() {
      return Preconditions.checkNotNull(
          applicationComponent.authenticationService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The same adapter for the event bus, shared by the presenter factory and the presenter members
   * injector, so building one presenter calls eventBusProvider() twice.
   */
  private static class com_aldevel_mypsychic_infrastructures_ApplicationComponent_eventBusProvider
      implements Provider<EventBus> {
    private final ApplicationComponent applicationComponent;

    com_aldevel_mypsychic_infrastructures_ApplicationComponent_eventBusProvider(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public EventBus get() {
      return Preconditions.checkNotNull(
          applicationComponent.eventBusProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private NavigationModule navigationModule;

    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * ActivityModule and ApplicationComponent are required, and a missing one raises
     * IllegalStateException naming its class; a missing NavigationModule is replaced by a new
     * default one, which this Builder then keeps.
     */
    public ChatComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChatComponent(this);
    }

    /**
     * Null arguments are rejected right away with a NullPointerException, so build() sees null
     * only for a setter that was never called.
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
}
