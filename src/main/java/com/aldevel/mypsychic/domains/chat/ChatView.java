/*
 * Callbacks the chat presenter drives: loading on and off, plus a success and failure pair for
 * fetching a conversation and for uploading a file.
 */
package com.aldevel.mypsychic.domains.chat;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.FileUpload;

import ru.terrakok.cicerone.Navigator;

public interface ChatView extends MvpView {
    Navigator getNavigator();

    void showLoading();

    void hideLoading();

    void getConversationByPsychicSuccessful(Conversation conversation);

    void getConversationByPsychicFailed(Throwable throwable);

    void uploadFileSuccessful(FileUpload fileUpload);

    void uploadFileFailed(Throwable throwable);
}
