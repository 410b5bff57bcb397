/*
 * Tests the conversations tab of MainActivity_ and the purchase flow behind it. A
 * TestSupport.PsychicClient sends a message so the tab has a conversation to list. Tapping that
 * row offers GetUnlimitedAnswerDialog_ until Constants.isUnlimitedChat is set, and after that it
 * opens the chat. A local broadcast makes the list reload. The purchase listener is reached by
 * reflection and called with a payload that either matches the signed-in user or does not. The
 * psychic field keeps the client between a test and resetFlags so it is closed afterwards.
 */
package com.aldevel.mypsychic.domains.main.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.billing.IabHelper;
import com.aldevel.mypsychic.billing.IabResult;
import com.aldevel.mypsychic.billing.Purchase;
import com.aldevel.mypsychic.domains.chat.ChatActivity_;
import com.aldevel.mypsychic.domains.dialogs.GetUnlimitedAnswerDialog_;
import com.aldevel.mypsychic.domains.main.MainActivity;
import com.aldevel.mypsychic.domains.main.MainActivity_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.utils.Constants;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversations tab and its purchase flow, unpaid through the billing stand-in and the two paid branches. */
@RunWith(BackendTestRunner.class)
public class MessageFragmentTest {
    /**
     * The client created by a test, closed in resetFlags; it stays null in tests that send no
     * messages.
     */
    private TestSupport.PsychicClient psychic;

    @Before
    @After
    public void resetFlags() {
        Constants.isUnlimitedChat = false;
        Constants.isMonthlyProduct = false;
        Constants.isNeedShowUnlimitedPopup = false;
        // Null before the first test and in tests that create no client.
        if (psychic != null) {
            psychic.close();
        }
    }

    @Test
    public void conversationsListOffersUnlimitedOrOpensChatAndReloadsOnBroadcast() throws Exception {
        AuthResponse user = TestSupport.signIn("messages-list@example.com");
        psychic = new TestSupport.PsychicClient("p2");
        psychic.send(user.getUserId(), "Hello from Orion");
        // Waits until the client's received list has one entry, so the conversation exists before
        // the tab loads.
        TestSupport.waitFor(() -> psychic.received.size() == 1);
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = controller.get();
        ListView list = showConversations(main);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Counts the receivers registered for the update action; two pause/resume cycles must
        // leave that count unchanged, so resuming adds no duplicate registration.
        int registered = updateConversationReceivers(main);
        controller.pause().resume().pause().resume();
        assertEquals(registered, updateConversationReceivers(main));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Orion Blackwood", text(row, R.id.item_layout_conversation_tv_name));
        assertEquals("Hello from Orion", text(row, R.id.item_layout_conversation_tv_last_message));

        list.performItemClick(row, 0, 0);
        // With the flag off, tapping a conversation offers the purchase instead of opening chat.
        assertOffer(main);

        Constants.isUnlimitedChat = true;
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("p2", ((Psychic) chat.getSerializableExtra("psychic")).getId());

        psychic.send(user.getUserId(), "Still there?");
        TestSupport.waitFor(() -> psychic.received.size() == 2);
        // After a second message arrives, the local update broadcast must make the list reload;
        // the wait ends when the row shows the new text.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(Constants.ACTION_BROADCAST_UPDATE_CONVERSATION));
        TestSupport.waitFor(() -> "Still there?".equals(
                text(list.getAdapter().getView(0, null, list), R.id.item_layout_conversation_tv_last_message)));
    }

    @Test
    public void unpaidPurchaseFlowGrantsNothing() throws Exception {
        AuthResponse user = TestSupport.signIn("messages-unpaid@example.com");
        psychic = new TestSupport.PsychicClient("p3");
        psychic.send(user.getUserId(), "A reading awaits");
        TestSupport.waitFor(() -> psychic.received.size() == 1);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListView list = showConversations(main);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult offer = assertOffer(main);
        // Answering the offer with RESULT_OK starts a purchase. Billing reports itself unavailable
        // here, so the toast appears, the flag stays off and the next tap offers again.
        shadowOf(main).receiveResult(offer.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("Billing Unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isUnlimitedChat);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertOffer(main);
    }

    @Test
    public void purchaseOwnedByThisUserUnlocksChatAndRefreshesTheProfile() throws Exception {
        AuthResponse user = TestSupport.signIn("messages-paid@example.com");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        showConversations(main);
        // Deletes the stored profile so the wait below can only end on the profile written by the
        // purchase path.
        Hawk.delete(Constants.KEY_USER_PROFILE);

        // The payload equals the signed-in user's id, so the purchase is accepted.
        purchaseFinished(main, user.getUserId());
        assertTrue(Constants.isUnlimitedChat);
        TestSupport.waitFor(() -> Hawk.get(Constants.KEY_USER_PROFILE) != null);
        User refreshed = Hawk.get(Constants.KEY_USER_PROFILE);
        assertEquals(user.getUserId(), refreshed.getId());
        // The flag is set locally while the profile fetched afterwards still reports no unlimited
        // subscription.
        assertFalse(refreshed.getSubscription().isUnlimited());
    }

    @Test
    public void purchaseOwnedByAnotherUserLogsOutToTheSplash() throws Exception {
        TestSupport.signIn("messages-other@example.com");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        showConversations(main);

        // A payload that belongs to another user must not unlock chat; instead it logs out to the
        // splash with the purchase error toast.
        purchaseFinished(main, "another-user-id");
        assertFalse(Constants.isUnlimitedChat);
        assertEquals(main.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        assertNull(Hawk.get(Constants.KEY_USER_PROFILE));
        assertFalse(TestSupport.component().authenticationService().loadFromStorage());
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity_.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
    }

    private static ListView showConversations(MainActivity_ main) {
        ViewGroup tabs = main.findViewById(R.id.activity_main_tab_view_bottom);
        tabs.getChildAt(MainActivity.TAB_MESSAGES).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns the messages list from the tab just opened.
        return main.findViewById(R.id.fragment_psychic_lv_message);
    }

    private static ShadowActivity.IntentForResult assertOffer(MainActivity_ main) {
        // The for-result start also sits in the plain started-activity queue; popping it keeps
        // later reads of that queue aligned.
        ShadowActivity.IntentForResult offer = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        assertEquals(GetUnlimitedAnswerDialog_.class.getName(), offer.intent.getComponent().getClassName());
        // A request started from a fragment carries extra bits above the low 16 bits of its
        // request code, so only the low 16 bits are compared with the fragment's constant.
        assertEquals(MessageFragment.REQUEST_CODE_PAYMENT_UNLIMITED_CHAT, offer.requestCode & 0xffff);
        return offer;
    }

    /**
     * Reads the fragment's private purchase listener by reflection and calls it with an OK result
     * and a purchase of the unlimited-chat product, using the given developer payload.
     */
    private static void purchaseFinished(MainActivity_ main, String payload) throws Exception {
        MessageFragment fragment = (MessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_fl_content);
        Field listener = MessageFragment.class.getDeclaredField("onIabPurchaseFinishedListener");
        listener.setAccessible(true);
        ((IabHelper.OnIabPurchaseFinishedListener) listener.get(fragment)).onIabPurchaseFinished(
                new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK),
                new Purchase(Constants.PRODUCT_ITEM_ID_UNLIMITED_CHAT, "purchase-token", payload));
    }

    /**
     * Reads LocalBroadcastManager's private mActions map, keyed by action, and returns the size of
     * the receiver list for the update action. With no registration the lookup is null and the
     * call throws.
     */
    @SuppressWarnings("unchecked")
    private static int updateConversationReceivers(MainActivity_ main) throws Exception {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        return ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(main)))
                .get(Constants.ACTION_BROADCAST_UPDATE_CONVERSATION).size();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
