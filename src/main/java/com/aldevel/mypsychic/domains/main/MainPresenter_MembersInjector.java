/*
 * Keeps an EventBus provider, given through the constructor or create(), and on each injectMembers
 * call passes it with the presenter to BasePresenter_MembersInjector.injectEventBus, so injection
 * of the base presenter's fields happens there.
 */
package com.aldevel.mypsychic.domains.main;

import com.aldevel.mypsychic.domains.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets only the EventBus declared on the base presenter. The constructor arguments come from
 * MainPresenter_Factory.
 */
public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<EventBus> eventBusProvider;

  public MainPresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<MainPresenter> create(Provider<EventBus> eventBusProvider) {
    return new MainPresenter_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // A null presenter fails here with a NullPointerException before the provider is handed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself, not a resolved EventBus, is passed on.
    BasePresenter_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
