// Stand-in for the OneSignal push SDK (served only in a form that cannot run here): only the members this app calls; it opens no notification by itself.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

/**
 * Push registration. init() registers the opened-notification handler and gives this device its
 * player id, which idsAvailable hands out.
 */
public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static NotificationOpenedHandler notificationOpenedHandler;
    private static String userId;
    /**
     * Asked for the ids before init(); answered once init() has made them.
     */
    private static IdsAvailableHandler pendingIdsAvailableHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        if (userId == null) {
            pendingIdsAvailableHandler = handler;
        } else {
            handler.idsAvailable(userId, null);
        }
    }

    private static void init(Builder builder) {
        notificationOpenedHandler = builder.notificationOpenedHandler;
        // The player id belongs to the device, so a second init keeps the first one.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
        if (pendingIdsAvailableHandler != null) {
            IdsAvailableHandler handler = pendingIdsAvailableHandler;
            pendingIdsAvailableHandler = null;
            handler.idsAvailable(userId, null);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler notificationOpenedHandler;

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }
}
