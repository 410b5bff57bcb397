// Stand-in for the OneSignal push SDK's OSNotification (not runnable here): the field this app reads.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
