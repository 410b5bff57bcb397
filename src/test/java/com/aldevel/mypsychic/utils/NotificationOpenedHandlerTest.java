/*
 * Tests the handler the app registers with OneSignal for opened notifications. A notification
 * carrying a psychicId opens the chat with that psychic when Constants.isUnlimitedChat is true.
 * Otherwise it opens the main screen with the unlimited offer flagged. The helper open() builds a
 * minimal open result and calls the registered handler directly, as a tap would.
 */
package com.aldevel.mypsychic.utils;

import android.content.Intent;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.domains.chat.ChatActivity_;
import com.aldevel.mypsychic.domains.main.MainActivity_;
import com.aldevel.mypsychic.models.Psychic;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An opened notification leads to the chat with its psychic, or to the main screen with the unlimited offer. */
@RunWith(BackendTestRunner.class)
public class NotificationOpenedHandlerTest {

    @Before
    @After
    public void resetFlags() {
        Constants.isUnlimitedChat = false;
    }

    @Test
    public void opensTheChatWithThePsychicWhenUnlimitedChatIsAllowed() throws Exception {
        TestSupport.signIn("notify-chat@example.com");
        // Only this flag separates the two tests, and here it selects the chat path.
        Constants.isUnlimitedChat = true;
        open("p2");
        Intent chat = nextStarted();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("p2", ((Psychic) chat.getSerializableExtra("psychic")).getId());
        // isUpdate is expected to be true on a chat opened from a notification.
        assertTrue(chat.getBooleanExtra("isUpdate", false));
    }

    @Test
    public void opensTheMainScreenWithTheOfferOtherwise() throws Exception {
        TestSupport.signIn("notify-offer@example.com");
        open("p2");
        Intent main = nextStarted();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(MainActivity_.IS_SHOW_UNLIMITED_FROM_NOTIFY_EXTRA, false));
        // The flags are compared exactly, so any extra flag on the intent would fail this test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
    }

    /**
     * Only the fields the handler reads are filled: an Opened action and additionalData holding
     * psychicId and content.
     */
    private static void open(String psychicId) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject().put("psychicId", psychicId).put("content", "Hello");
        // The handler is read from OneSignal's private static field and called directly, so no
        // real notification or tap is needed.
        Field registered = OneSignal.class.getDeclaredField("notificationOpenedHandler");
        registered.setAccessible(true);
        ((OneSignal.NotificationOpenedHandler) registered.get(null)).notificationOpened(result);
    }

    private static Intent nextStarted() {
        // The handler starts activities from the application context, so the intent is queued on
        // the application's shadow, not on an activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
