/*
 * Dagger factory that makes an AuthenticationService by taking a NetworkProvider from its provider
 * and passing it to ApplicationModule.provideAuthenticationService. It holds no instance itself,
 * so each get() runs the module method again; one-instance behaviour must come from whatever wraps
 * it.
 */
package com.aldevel.mypsychic.infrastructures;

import com.app.core.services.network.NetworkProvider;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final ApplicationModule module;
  private final Provider<NetworkProvider> rxNetworkProvider;

  public ApplicationModule_ProvideAuthenticationServiceFactory(ApplicationModule module, Provider<NetworkProvider> rxNetworkProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert rxNetworkProvider != null;
    this.rxNetworkProvider = rxNetworkProvider;
  }

  @Override
  public AuthenticationService get() {  
    return Preconditions.checkNotNull(
            module.provideAuthenticationService(rxNetworkProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthenticationService> create(ApplicationModule module, Provider<NetworkProvider> rxNetworkProvider) {  
    return new ApplicationModule_ProvideAuthenticationServiceFactory(module, rxNetworkProvider);
  }
}
