/*
 * Completes a PsychicPresenter after construction by setting the EventBus held in its
 * BasePresenter part. The assignment is delegated to BasePresenter_MembersInjector using this
 * injector's own provider.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import com.aldevel.mypsychic.domains.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PsychicPresenter_MembersInjector
    implements MembersInjector<PsychicPresenter> {
  private final Provider<EventBus> eventBusProvider;

  public PsychicPresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<PsychicPresenter> create(Provider<EventBus> eventBusProvider) {
    return new PsychicPresenter_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(PsychicPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the inherited EventBus member is set here; PsychicPresenter's own fields come through
    // its constructor.
    BasePresenter_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
