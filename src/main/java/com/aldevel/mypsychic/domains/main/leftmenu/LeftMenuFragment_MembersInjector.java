/*
 * Fills the presenter field of a LeftMenuFragment from a Provider, either through the
 * MembersInjector instance or through the static injectPresenter helper; both call get() once for
 * each injection.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeftMenuFragment_MembersInjector implements MembersInjector<LeftMenuFragment> {
  private final Provider<LeftMenuPresenter> presenterProvider;

  public LeftMenuFragment_MembersInjector(Provider<LeftMenuPresenter> presenterProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is stored and
    // surfaces as a NullPointerException at the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LeftMenuFragment> create(Provider<LeftMenuPresenter> presenterProvider) {
    return new LeftMenuFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LeftMenuFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * This helper skips the null-instance check that injectMembers performs, so the caller must pass
   * a non-null fragment.
   */
  public static void injectPresenter(LeftMenuFragment instance, Provider<LeftMenuPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
