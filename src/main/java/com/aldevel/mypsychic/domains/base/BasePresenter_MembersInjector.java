/*
 * Field injector for BasePresenter. It sets the eventBus field from the provider, either through
 * injectMembers or the static injectEventBus.
 */
package com.aldevel.mypsychic.domains.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BasePresenter_MembersInjector<V extends MvpView>
    implements MembersInjector<BasePresenter<V>> {
  private final Provider<EventBus> eventBusProvider;

  public BasePresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static <V extends MvpView> MembersInjector<BasePresenter<V>> create(
      Provider<EventBus> eventBusProvider) {
    return new BasePresenter_MembersInjector<V>(eventBusProvider);
  }

  @Override
  public void injectMembers(BasePresenter<V> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so what it hands back decides whether presenters share a
    // bus.
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * Unlike injectMembers, it has no null check, so a null instance fails when the field is
   * written.
   */
  public static <V extends MvpView> void injectEventBus(
      BasePresenter<V> instance, Provider<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}
