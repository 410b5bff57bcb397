/*
 * Assigns a presenter taken from the given provider to a PsychicFragment's presenter field. The
 * component uses injectMembers, and injectPresenter performs the same assignment for callers that
 * already hold a provider.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PsychicFragment_MembersInjector implements MembersInjector<PsychicFragment> {
  private final Provider<PsychicPresenter> presenterProvider;

  public PsychicFragment_MembersInjector(Provider<PsychicPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PsychicFragment> create(Provider<PsychicPresenter> presenterProvider) {  
      return new PsychicFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PsychicFragment instance) {  
    // injectMembers rejects a null fragment with NullPointerException; injectPresenter has no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(PsychicFragment instance, Provider<PsychicPresenter> presenterProvider) {  
    instance.presenter = presenterProvider.get();
  }
}
