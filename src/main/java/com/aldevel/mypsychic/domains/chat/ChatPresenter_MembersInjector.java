/*
 * Sets the event bus on an already constructed ChatPresenter by handing the stored provider to
 * BasePresenter_MembersInjector.injectEventBus; ChatPresenter_Factory finishes each presenter this
 * way.
 */
package com.aldevel.mypsychic.domains.chat;

import com.aldevel.mypsychic.domains.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {
  private final Provider<EventBus> eventBusProvider;

  public ChatPresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ChatPresenter> create(Provider<EventBus> eventBusProvider) {
    return new ChatPresenter_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ChatPresenter instance) {
    // A null instance fails at once with a NullPointerException instead of reaching the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasePresenter_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
