/*
 * Handles a tapped OneSignal push. Gson parses the notification's additional JSON data into a
 * Notification, which is converted to a Psychic. AppUtil.isUnlimitedAvailable, given the psychic's
 * id, then decides whether that psychic's chat or the main screen opens.
 */
package com.aldevel.mypsychic.utils;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.aldevel.mypsychic.domains.chat.ChatActivity_;
import com.aldevel.mypsychic.domains.main.MainActivity_;
import com.aldevel.mypsychic.models.Notification;
import com.aldevel.mypsychic.models.Psychic;

import org.json.JSONObject;

public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private Gson gson;
    // Called when the user opens a notification.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        // The Gson instance is created lazily on the first open and reused for later
        // notifications.
        if (gson == null) gson = new Gson();
        // A push without additional data opens nothing and only reaches the action-type log below.
        if (data != null) {
            Log.d("OneSignal Push: ", "Full additionalData:\n" + data.toString());

            Notification notification = gson.fromJson(data.toString(),Notification.class);

            if (notification != null) {
                // Open the chat, or the main screen when unlimited chat isn't available
                Psychic psychic = notification.toPsychic();

                if (AppUtil.isUnlimitedAvailable(psychic.getId())) {
                    ChatActivity_.intent(AppUtil.getContext()).psychic(psychic).isUpdate(true).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                } else {
                    // NEW_TASK is needed to start an activity from a non-Activity context.
                    // SINGLE_TOP delivers the intent to a MainActivity already on top instead of
                    // creating a second copy.
                    MainActivity_.intent(AppUtil.getContext()).isShowUnlimitedFromNotify(true).flags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                }
            }
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignal", "Button pressed with id: " + result.action.actionID);
    }
}
