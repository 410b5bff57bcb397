/*
 * Sets the event bus on a DetailPresenter after it is built. The field lives in the base
 * presenter, so the work is delegated to BasePresenter_MembersInjector with the stored provider.
 */
package com.aldevel.mypsychic.domains.detail;

import com.aldevel.mypsychic.domains.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DetailPresenter_MembersInjector implements MembersInjector<DetailPresenter> {
    private final Provider<EventBus> eventBusProvider;

    public DetailPresenter_MembersInjector(Provider<EventBus> eventBusProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<DetailPresenter> create(Provider<EventBus> eventBusProvider) {
        return new DetailPresenter_MembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(DetailPresenter instance) {
        // A null instance is rejected before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BasePresenter_MembersInjector.injectEventBus(instance, eventBusProvider);
    }
}
