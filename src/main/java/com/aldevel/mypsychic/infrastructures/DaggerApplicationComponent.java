/*
 * Builds the application-wide graph from one ApplicationModule. The builder requires that module,
 * and the constructor wires four providers in dependency order. Each is wrapped in DoubleCheck, so
 * its factory runs at most once and later calls return the same object. The accessors only read
 * these memoized providers, so the services they hand out share the same single instances.
 */
package com.aldevel.mypsychic.infrastructures;

import com.app.core.services.network.NetworkProvider;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<NetworkProvider> provideNetworkProviderProvider;

  private Provider<AuthenticationService> provideAuthenticationServiceProvider;

  private Provider<GeneralDataService> provideGeneralDataServiceProvider;

  private Provider<EventBus> providesEventBusProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters: a provider must be assigned before a later factory captures it, otherwise
    // that factory would hold null. The network provider therefore comes first.
    this.provideNetworkProviderProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNetworkProviderFactory.create(builder.applicationModule));

    // Authentication gets the memoized network provider, so it uses the same NetworkProvider
    // instance that networkProvider() returns.
    this.provideAuthenticationServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAuthenticationServiceFactory.create(
                builder.applicationModule, provideNetworkProviderProvider));

    // General data depends on both earlier providers and receives their single instances.
    this.provideGeneralDataServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGeneralDataServiceFactory.create(
                builder.applicationModule,
                provideNetworkProviderProvider,
                provideAuthenticationServiceProvider));

    // The event bus has no dependencies; it is likewise created once, on first use.
    this.providesEventBusProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesEventBusFactory.create(builder.applicationModule));
  }

  @Override
  public GeneralDataService generalDataService() {
    return provideGeneralDataServiceProvider.get();
  }

  @Override
  public AuthenticationService authenticationService() {
    return provideAuthenticationServiceProvider.get();
  }

  @Override
  public NetworkProvider networkProvider() {
    return provideNetworkProviderProvider.get();
  }

  @Override
  public EventBus eventBusProvider() {
    return providesEventBusProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // build throws IllegalStateException if applicationModule was never called; the setter
      // itself rejects null through checkNotNull.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
