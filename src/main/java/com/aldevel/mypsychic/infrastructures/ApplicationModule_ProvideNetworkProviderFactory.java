/*
 * Dagger factory whose get() calls ApplicationModule.provideNetworkProvider and rejects a null
 * result with a NullPointerException; it keeps no instance, so each call builds a new
 * DefaultNetworkProvider unless the caller caches it.
 */
package com.aldevel.mypsychic.infrastructures;

import com.app.core.services.network.NetworkProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNetworkProviderFactory implements Factory<NetworkProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNetworkProviderFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkProvider get() {  
    return Preconditions.checkNotNull(
            module.provideNetworkProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkProvider> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideNetworkProviderFactory(module);
  }
}
