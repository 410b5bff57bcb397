/*
 * Declares the callbacks PsychicPresenter uses: a navigator to register, loading toggles, and the
 * success or failure of loading the psychic list.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.aldevel.mypsychic.models.Psychic;

import java.util.List;

import ru.terrakok.cicerone.Navigator;

public interface PsychicView extends MvpView {
    Navigator getNavigator();
    void showLoading();
    void hideLoading();
    void getPsychicsSuccessful(List<Psychic> psychics);
    void getPsychicsFailed(Throwable reason);
}
