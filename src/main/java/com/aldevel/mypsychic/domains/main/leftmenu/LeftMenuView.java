package com.aldevel.mypsychic.domains.main.leftmenu;

import com.hannesdorfmann.mosby.mvp.MvpView;

import ru.terrakok.cicerone.Navigator;

/**
 * An interface which defines what this View will be able to do, this can be
 * used from the presenter to call its view methods whenever its needed.
 */
public interface LeftMenuView extends MvpView {
    Navigator getNavigator();

    void showLoading();

    void hideLoading();
}
