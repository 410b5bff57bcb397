/*
 * Calls the main presenter needs: a navigator for routing and loading indicator toggles.
 */
package com.aldevel.mypsychic.domains.main;

import com.hannesdorfmann.mosby.mvp.MvpView;

import ru.terrakok.cicerone.Navigator;

public interface MainView extends MvpView {
    Navigator getNavigator();

    void showLoading();

    void hideLoading();
}
