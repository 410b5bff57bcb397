/*
 * Contract for the message screen. It supplies a Navigator for the presenter to install, receives
 * conversation results or errors, and shows or hides a loading indicator.
 */
package com.aldevel.mypsychic.domains.main.message;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.aldevel.mypsychic.models.Conversation;

import java.util.List;

import ru.terrakok.cicerone.Navigator;

public interface MessageView extends MvpView {

    Navigator getNavigator();

    void getConversationsSuccessful(List<Conversation> conversations);

    void getConversationsFailed(Throwable throwable);

    void hideLoading();

    void showLoading();
    
}
