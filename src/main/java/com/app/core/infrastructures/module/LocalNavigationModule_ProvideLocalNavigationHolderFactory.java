/*
 * Dagger factory that obtains a LocalCiceroneHolder by calling the module's provide method on each
 * get() call, with no caching of its own.
 */
package com.app.core.infrastructures.module;

import com.app.core.models.LocalCiceroneHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalNavigationModule_ProvideLocalNavigationHolderFactory implements Factory<LocalCiceroneHolder> {
  private final LocalNavigationModule module;

  public LocalNavigationModule_ProvideLocalNavigationHolderFactory(LocalNavigationModule module) {  
    // This check runs only when the JVM has assertions enabled; otherwise a null module fails
    // later, inside get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public LocalCiceroneHolder get() {  
    // A null return from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideLocalNavigationHolder(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalCiceroneHolder> create(LocalNavigationModule module) {  
    return new LocalNavigationModule_ProvideLocalNavigationHolderFactory(module);
  }

  /**
   * Calls the module directly and skips the null check that get() applies.
   */
  public static LocalCiceroneHolder proxyProvideLocalNavigationHolder(LocalNavigationModule instance) {
    return instance.provideLocalNavigationHolder();
  }
}
