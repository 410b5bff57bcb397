/*
 * Fills the event bus field that SplashScreenPresenter inherits from BasePresenter by delegating
 * to the base class's injector with the stored provider.
 */
package com.aldevel.mypsychic.domains.splash;

import com.aldevel.mypsychic.domains.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SplashScreenPresenter_MembersInjector
    implements MembersInjector<SplashScreenPresenter> {
  private final Provider<EventBus> eventBusProvider;

  public SplashScreenPresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SplashScreenPresenter> create(
      Provider<EventBus> eventBusProvider) {
    return new SplashScreenPresenter_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(SplashScreenPresenter instance) {
    // This explicit check fails on null even when assertions are disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
