/*
 * Defines the callbacks the splash presenter uses to drive the screen: supplying a navigator,
 * toggling loading, and reporting the login result.
 */
package com.aldevel.mypsychic.domains.splash;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.aldevel.mypsychic.models.responses.AuthResponse;

import ru.terrakok.cicerone.Navigator;

public interface SplashScreenView extends MvpView {
    Navigator getNavigator();

    void showLoading();

    void hideLoading();

    void loginSuccessful(AuthResponse authResponse);

    void loginFailed(Throwable e);
}
