/*
 * Dagger factory that returns the module's NavigatorHolder on each get() call.
 */
package com.app.core.infrastructures.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.NavigatorHolder;

public final class NavigationModule_ProvideNavigatorHolderFactory implements Factory<NavigatorHolder> {
  private final NavigationModule module;

  public NavigationModule_ProvideNavigatorHolderFactory(NavigationModule module) {  
    // This assert runs only with JVM assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override 
  public NavigatorHolder get() {  
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideNavigatorHolder(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NavigatorHolder> create(NavigationModule module) {  
    return new NavigationModule_ProvideNavigatorHolderFactory(module);
  }

  /**
   * Direct call to the module that skips the null check done in get().
   */
  public static NavigatorHolder proxyProvideNavigatorHolder(NavigationModule instance) {
    return instance.provideNavigatorHolder();
  }
}
