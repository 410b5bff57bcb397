/*
 * Injector for MainApplication. It throws NullPointerException on a null instance; otherwise it
 * calls the instance's onCreate, and it injects no fields.
 */
package com.aldevel.mypsychic;

import dagger.MembersInjector;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  @Override
  public void injectMembers(MainApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.onCreate();
  }

  public static MembersInjector<MainApplication> create() {
    return new MainApplication_MembersInjector();
  }
}
