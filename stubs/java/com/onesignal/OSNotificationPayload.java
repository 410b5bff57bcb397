// Stand-in for the OneSignal push SDK's OSNotificationPayload (not runnable here): the field this app reads.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    /**
     * The custom key/value data sent with the push; null when there is none.
     */
    public JSONObject additionalData;
}
