/*
 * Completes a constructed LeftMenuPresenter by injecting its EventBus field, delegating to the
 * base presenter's injector so that the field assignment lives in one place.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

import com.aldevel.mypsychic.domains.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LeftMenuPresenter_MembersInjector implements MembersInjector<LeftMenuPresenter> {
  private final Provider<EventBus> eventBusProvider;

  public LeftMenuPresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<LeftMenuPresenter> create(Provider<EventBus> eventBusProvider) {
    return new LeftMenuPresenter_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(LeftMenuPresenter instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed along, so get() is called inside the base injector and not
    // here.
    BasePresenter_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
