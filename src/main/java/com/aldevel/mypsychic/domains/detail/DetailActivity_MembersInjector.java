/*
 * Holds one Provider and calls get on it each time an activity is injected, either through
 * injectMembers or through the static injectPresenter. Whether that gives a shared or a fresh
 * presenter depends on the provider.
 */
package com.aldevel.mypsychic.domains.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets DetailActivity's presenter field from its provider.
 */
public final class DetailActivity_MembersInjector implements MembersInjector<DetailActivity> {
  private final Provider<DetailPresenter> presenterProvider;

  public DetailActivity_MembersInjector(Provider<DetailPresenter> presenterProvider) {
    // The assert checks only when assertions are enabled; otherwise a null provider is stored and
    // fails later at get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DetailActivity> create(Provider<DetailPresenter> presenterProvider) {
    return new DetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(DetailActivity instance, Provider<DetailPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
