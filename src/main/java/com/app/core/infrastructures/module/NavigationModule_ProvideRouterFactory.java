/*
 * Dagger factory that returns the module's Router on each get() call.
 */
package com.app.core.infrastructures.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.Router;

public final class NavigationModule_ProvideRouterFactory implements Factory<Router> {
  private final NavigationModule module;

  public NavigationModule_ProvideRouterFactory(NavigationModule module) {  
    // This assert runs only with JVM assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override 
  public Router get() {  
    // A null Router from the module throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRouter(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Router> create(NavigationModule module) {  
    return new NavigationModule_ProvideRouterFactory(module);
  }

  /**
   * Skips the null check that get() applies.
   */
  public static Router proxyProvideRouter(NavigationModule instance) {
    return instance.provideRouter();
  }
}
