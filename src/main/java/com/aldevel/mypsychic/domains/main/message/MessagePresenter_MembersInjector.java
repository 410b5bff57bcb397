/*
 * Fills MessagePresenter's injectable fields after construction. The only such field is the
 * EventBus declared in BasePresenter, and it is set by delegating to the base presenter's injector
 * with this injector's provider.
 */
package com.aldevel.mypsychic.domains.main.message;

import com.aldevel.mypsychic.domains.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MessagePresenter_MembersInjector implements MembersInjector<MessagePresenter> {
  private final Provider<EventBus> eventBusProvider;

  public MessagePresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<MessagePresenter> create(Provider<EventBus> eventBusProvider) {
    return new MessagePresenter_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(MessagePresenter instance) {
    // A null instance is rejected at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
