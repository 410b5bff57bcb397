/*
 * Contract the presenter drives: loading toggles, psychic-detail success and failure callbacks,
 * and the navigator it binds on attach.
 */
package com.aldevel.mypsychic.domains.detail;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.aldevel.mypsychic.models.Psychic;

import ru.terrakok.cicerone.Navigator;

public interface DetailView  extends MvpView{
    void showLoading();

    void hideLoading();

    void getPsychicDetailSuccessful(Psychic psychic);

    void getPsychicDetailFailed(Throwable throwable);

    Navigator getNavigator();
}
