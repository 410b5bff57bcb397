/*
 * Drives the chat screen under Robolectric against the backend that BackendTestRunner starts, with
 * a PsychicClient as the other party. Each test signs in its own user so conversations do not mix.
 * It opens the screen through open(), which waits until the activity holds a conversation. Results
 * are read from the chat list adapter, from the messages the psychic received and from the intents
 * recorded by the shadow. The microphone is fed by a paced source that is set before each test and
 * cleared after it. tearDown destroys whatever screen, service and socket the test created.
 */
package com.aldevel.mypsychic.domains.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.domains.dialogs.GetYourAnswerDialog_;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.utils.Constants;
import com.fendadex.smartcord.ServiceRecordPlayer;
import com.fendadex.smartcord.ServiceRecordPlayerTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen against the backend stand-in: live text chat with the paywall, voice messages
 * and the answers to the microphone permission request.
 */
@RunWith(BackendTestRunner.class)
public class ChatActivityTest {
    /**
     * The order matters, because answerPermissions checks that the request lists exactly these
     * three names in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private final Application application = RuntimeEnvironment.getApplication();
    private ActivityController<ChatActivity_> screen;
    private ServiceController<ServiceRecordPlayer> service;
    private TestSupport.PsychicClient psychic;

    @Before
    public void setUp() {
        // A static flag shared by all tests; it is reset so each test starts with the paywall
        // active.
        Constants.isUnlimitedChat = false;
        // Feeds recordings from the paced source so that recording produces audio under
        // Robolectric.
        ShadowAudioRecord.setSource(ServiceRecordPlayerTest.pacedMicrophone());
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (psychic != null) {
            psychic.close();
        }
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void chatsLiveWithThePsychicUntilThePaywall() throws Exception {
        AuthResponse user = TestSupport.signIn("chat-test@example.com");
        // Uses the first psychic of the service's list; the name asserted below therefore depends
        // on the order of the backend's data.
        Psychic luna = TestSupport.component().generalDataService().getPsychics().toBlocking().first().get(0);
        psychic = new TestSupport.PsychicClient(luna.getId());
        // Sent before the screen exists, so the message first shows as one unread conversation and
        // then as the first row once the screen opens.
        psychic.send(user.getUserId(), "Welcome, dear.");
        TestSupport.waitFor(() -> unread() == 1);

        ChatActivity_ activity = open(ChatActivity_.intent(application).psychic(luna).get());
        assertEquals("Luna Starwater", activity.tvName.getText().toString());
        assertEquals("psychic: Welcome, dear.", row(activity, 0));
        assertEquals(View.VISIBLE, rowView(activity, 0).findViewById(R.id.item_chat_message_tv_time).getVisibility());
        // Opening the screen takes the unread count from 1 back to 0.
        TestSupport.waitFor(() -> unread() == 0);
        // Waits until the screen's socket is signed in, so the messages the psychic sends later
        // are not missed.
        awaitTyping(activity, user);

        activity.edMessage.setText("Will I travel this year?");
        // Sends through the keyboard's send action.
        activity.edMessage.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.waitFor(() -> count(activity) == 2);
        assertEquals("me: Will I travel this year?", row(activity, 1));
        assertEquals("", activity.edMessage.getText().toString());
        // Type 0 picks the text message from this user out of everything the psychic received.
        TestSupport.waitFor(() -> received(user, 0) != null);
        assertEquals("Will I travel this year?", received(user, 0).getString("content"));

        psychic.send(user.getUserId(), "Yes, in spring.");
        TestSupport.waitFor(() -> count(activity) == 3);
        assertEquals("psychic: Yes, in spring.", row(activity, 2));
        // After the reply, the typing indicator is hidden again and no activity has been started,
        // so the paywall is still closed at this point.
        assertEquals(View.GONE, activity.gifImageView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        psychic.send(user.getUserId(), "Shall I tell you more?");
        TestSupport.waitFor(() -> count(activity) == 4);
        // The psychic's next message, the fourth row, opens the paywall.
        assertPaywall(activity);

        // An unpaid user's second message, typed or voice, opens the paywall and sends nothing.
        activity.edMessage.setText("And love?");
        // Nothing is sent, so "And love?" stays in the field and can be sent again below without
        // setText.
        activity.edMessage.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertPaywall(activity);
        // The microphone is blocked the same way: paywall again, no permission request and no
        // record panel.
        activity.ivMicro.performClick();
        assertPaywall(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.GONE, activity.llRecord.getVisibility());

        // With the flag now unlimited, the same text goes out. The count of exactly one below
        // shows that the blocked attempts sent nothing.
        Constants.isUnlimitedChat = true;
        activity.edMessage.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.waitFor(() -> psychic.received.stream().anyMatch(m -> "And love?".equals(m.optString("content"))));
        assertEquals(1, psychic.received.stream().filter(m -> "And love?".equals(m.optString("content"))).count());
        TestSupport.waitFor(() -> count(activity) == 5);
        assertEquals("me: And love?", row(activity, 4));
    }

    @Test
    public void recordsUploadsAndSendsAVoiceMessage() throws Exception {
        AuthResponse user = TestSupport.signIn("voice-test@example.com");
        // A fixed psychic id; the screen must load the name asserted below by itself.
        psychic = new TestSupport.PsychicClient("p2");
        // Permissions are granted up front, so the microphone click starts the recording service
        // instead of requesting them.
        shadowOf(application).grantPermissions(PERMISSIONS);
        ChatActivity_ activity = open(byId("p2"));
        assertEquals("Orion Blackwood", activity.tvName.getText().toString());
        awaitTyping(activity, user);

        activity.ivMicro.performClick();
        assertEquals(View.VISIBLE, activity.llRecord.getVisibility());
        // Robolectric does not run started or bound services by itself: the service is built from
        // the captured intent, and its binder is registered so that the activity's bindService
        // receives it.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(ServiceRecordPlayer.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(ServiceRecordPlayer.class, started).create().startCommand(0, 1);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, ServiceRecordPlayer.class), service.get().onBind(started));
        // Runs the main-looper work due within the next 1.6 s, so the bind and any delayed posts
        // are delivered before recording starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        activity.llRecord.performClick();
        assertEquals("Recording...", activity.tvRecord.getText().toString());
        // A real 300 ms pause, so the paced microphone supplies audio before the message is sent.
        ServiceRecordPlayerTest.pause(300);
        activity.llSendRecord.performClick();
        TestSupport.waitFor(() -> count(activity) == 1);
        assertEquals("me: Audio message", row(activity, 0));
        assertEquals(View.GONE, activity.llRecord.getVisibility());
        assertEquals(View.VISIBLE, activity.llAction.getVisibility());

        // Type 1 marks the voice message, whose content is the upload path.
        TestSupport.waitFor(() -> received(user, 1) != null);
        String path = received(user, 1).getString("content");
        // For example "uploads/ab12.mp3".
        assertTrue(path, path.matches("uploads/\\w+\\.mp3"));
        // The uploaded file is fetched back under /images/ to prove that the stored bytes are MP3.
        Request request = new Request.Builder().url(new URL(System.getProperty("mypsychic.backend") + "/images/" + path)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            assertTrue(ServiceRecordPlayerTest.isMp3(response.body().bytes()));
        }
    }

    @Test
    public void answersThePermissionRequest() {
        // No permissions are granted here, so each microphone click goes through the request.
        TestSupport.signIn("permission-test@example.com");
        ChatActivity_ activity = open(byId("p3"));

        // Rationale shown plus denial gives the plain denied toast; no rationale plus denial gives
        // the never-ask-again toast. Neither opens the record panel or starts the service.
        answerPermissions(activity, true, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.chat_permission_denied), ShadowToast.getTextOfLatestToast());
        answerPermissions(activity, false, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.chat_permission_never_ask_again), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.llRecord.getVisibility());
        assertNull(shadowOf(activity).getNextStartedService());

        // A grant opens the record panel in place of the action bar and starts the recording
        // service.
        answerPermissions(activity, false, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, activity.llRecord.getVisibility());
        assertEquals(View.GONE, activity.llAction.getVisibility());
        assertEquals(ServiceRecordPlayer.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    private static void assertPaywall(ChatActivity activity) {
        // Consumes the next activity started for a result, so each call expects a new launch; if
        // there is none, paywall is null and the next line fails.
        ShadowActivity.IntentForResult paywall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GetYourAnswerDialog_.class.getName(), paywall.intent.getComponent().getClassName());
        assertEquals(ChatActivity.REQUEST_CODE_GET_ANSWER, paywall.requestCode);
    }

    private Intent byId(String psychicId) {
        Psychic psychic = new Psychic();
        psychic.setId(psychicId);
        // The psychic carries only its id, so anything else the screen shows about the psychic
        // must be loaded by the screen.
        return ChatActivity_.intent(application).psychic(psychic).isUpdate(true).get();
    }

    private ChatActivity_ open(Intent intent) {
        screen = Robolectric.buildActivity(ChatActivity_.class, intent).setup();
        ChatActivity_ activity = screen.get();
        // Test steps act only after the activity has set its conversation.
        TestSupport.waitFor(() -> activity.conversation != null);
        return activity;
    }

    /** The psychic's typing shows on the screen, so the screen's socket is signed in. */
    private void awaitTyping(ChatActivity_ activity, AuthResponse user) throws Exception {
        // isFinished false reports typing in progress, which should make the indicator visible.
        psychic.typing(user.getUserId(), false);
        TestSupport.waitFor(() -> activity.gifImageView.getVisibility() == View.VISIBLE);
    }

    /** Answers the system's permission request as the host would, through the activity result it was started for. */
    private void answerPermissions(ChatActivity_ activity, boolean rationale, int result) {
        // The rationale flag, set the same for all three permissions, decides which denial message
        // the screen shows.
        for (String permission : PERMISSIONS) {
            shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        activity.ivMicro.performClick();
        // The framework issues the permission request as an activity started for a result, so it
        // is captured from the shadow like any other.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        int[] results = new int[PERMISSIONS.length];
        Arrays.fill(results, result);
        // Replies in the framework's format: the names plus one result per name, here all the
        // same.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private int unread() {
        // Blocks for the unread-conversation count from the app's own service.
        return TestSupport.component().generalDataService().getUnReadConversation().toBlocking().first();
    }

    private JSONObject received(AuthResponse user, int type) {
        // Returns the first message from this user with the given type, or null until one arrives.
        // optInt gives 0 when type is missing.
        return psychic.received.stream().filter(m -> user.getUserId().equals(m.optString("from"))
                && m.optInt("type") == type).findFirst().orElse(null);
    }

    private static int count(ChatActivity activity) {
        return activity.lvChat.getAdapter().getCount();
    }

    private static View rowView(ChatActivity activity, int position) {
        return activity.lvChat.getAdapter().getView(position, null, activity.lvChat);
    }

    private static String row(ChatActivity activity, int position) {
        View row = rowView(activity, position);
        boolean me = row.findViewById(R.id.item_chat_message_ll_me).getVisibility() == View.VISIBLE;
        TextView text = row.findViewById(me ? R.id.item_chat_message_tv_me : R.id.item_chat_message_tv_psychic);
        return (me ? "me: " : "psychic: ") + text.getText();
    }
}
