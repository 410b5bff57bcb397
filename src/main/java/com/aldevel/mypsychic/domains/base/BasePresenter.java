/*
 * Mosby presenter base that receives the application's EventBus by constructor injection and keeps
 * it in a protected field for subclasses.
 */
package com.aldevel.mypsychic.domains.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter base holding the application's EventBus.
 */
public class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    @Inject
    protected EventBus eventBus;

    @Inject
    public BasePresenter(EventBus eventBus) {
        this.eventBus = eventBus;
    }
}
