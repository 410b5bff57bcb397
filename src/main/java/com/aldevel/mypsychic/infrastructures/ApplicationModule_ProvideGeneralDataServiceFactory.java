/*
 * Dagger factory that makes a GeneralDataService: each get() takes a NetworkProvider and then an
 * AuthenticationService from their providers and hands both to
 * ApplicationModule.provideGeneralDataService. Nothing is cached here, so repeated get() calls run
 * the module method again.
 */
package com.aldevel.mypsychic.infrastructures;

import com.app.core.services.network.NetworkProvider;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGeneralDataServiceFactory implements Factory<GeneralDataService> {
  private final ApplicationModule module;
  private final Provider<NetworkProvider> rxNetworkProvider;
  private final Provider<AuthenticationService> authenticationServiceProvider;

  public ApplicationModule_ProvideGeneralDataServiceFactory(ApplicationModule module, Provider<NetworkProvider> rxNetworkProvider, Provider<AuthenticationService> authenticationServiceProvider) {  
    // Assertions are active only when Java assertions are enabled, so null providers are otherwise
    // accepted without complaint.
    assert module != null;
    this.module = module;
    assert rxNetworkProvider != null;
    this.rxNetworkProvider = rxNetworkProvider;
    assert authenticationServiceProvider != null;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public GeneralDataService get() {  
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, keeping the non-nullable contract.
    return Preconditions.checkNotNull(
            module.provideGeneralDataService(rxNetworkProvider.get(), authenticationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeneralDataService> create(ApplicationModule module, Provider<NetworkProvider> rxNetworkProvider, Provider<AuthenticationService> authenticationServiceProvider) {  
    return new ApplicationModule_ProvideGeneralDataServiceFactory(module, rxNetworkProvider, authenticationServiceProvider);
  }
}
