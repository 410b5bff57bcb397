// Stand-in for the OneSignal push SDK's OSNotificationOpenResult (not runnable here): the fields this app reads.
package com.onesignal;

/**
 * What the user opened: the notification and the action taken on it.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
