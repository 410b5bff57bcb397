/*
 * Fills a SplashScreenActivity's presenter field from a provider, asking the provider for a fresh
 * value on each injection.
 */
package com.aldevel.mypsychic.domains.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SplashScreenActivity's presenter field from its provider.
 */
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<SplashScreenPresenter> presenterProvider;

  public SplashScreenActivity_MembersInjector(Provider<SplashScreenPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<SplashScreenPresenter> presenterProvider) {
    return new SplashScreenActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // A null activity is rejected with an explicit NullPointerException before the provider is
    // asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * The static variant has no null check, so a null instance fails only on the field write.
   */
  public static void injectPresenter(SplashScreenActivity instance, Provider<SplashScreenPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
