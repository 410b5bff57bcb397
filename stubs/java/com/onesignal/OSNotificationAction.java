// Stand-in for the OneSignal push SDK's OSNotificationAction (not runnable here): the fields this app reads.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened,
        ActionTaken
    }

    public ActionType type;
    /**
     * Id of the button pressed; only set when type is ActionTaken.
     */
    public String actionID;
}
