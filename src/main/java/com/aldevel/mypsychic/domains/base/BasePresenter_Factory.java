/*
 * Dagger factory for BasePresenter. Each get() builds a new presenter from the EventBus provider,
 * then runs the members injector on it. With the injector below, that assigns eventBus from the
 * provider again after the constructor. The asserts only check for null when Java assertions are
 * enabled.
 */
package com.aldevel.mypsychic.domains.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BasePresenter_Factory<V extends MvpView>
    implements Factory<BasePresenter<V>> {
  private final MembersInjector<BasePresenter<V>> basePresenterMembersInjector;

  private final Provider<EventBus> eventBusProvider;

  public BasePresenter_Factory(
      MembersInjector<BasePresenter<V>> basePresenterMembersInjector,
      Provider<EventBus> eventBusProvider) {
    assert basePresenterMembersInjector != null;
    this.basePresenterMembersInjector = basePresenterMembersInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public BasePresenter<V> get() {
    // Construction comes before injection, so field injection overwrites what the constructor set.
    return MembersInjectors.injectMembers(
        basePresenterMembersInjector,
        new BasePresenter<V>(eventBusProvider.get()));
  }

  public static <V extends MvpView> Factory<BasePresenter<V>> create(
      MembersInjector<BasePresenter<V>> basePresenterMembersInjector,
      Provider<EventBus> eventBusProvider) {
    return new BasePresenter_Factory<V>(basePresenterMembersInjector, eventBusProvider);
  }
}
