/*
 * Helpers shared by the Robolectric tests. waitFor drives the main looper while background threads
 * finish. signIn logs in through the app's own authentication service and stores the profile with
 * the app's helper. PsychicClient signs up as a psychic over HTTP, then exchanges chat events over
 * its own Socket.IO connection to the backend named by the mypsychic.backend property, which must
 * be set before a PsychicClient is built.
 */
package com.aldevel.mypsychic;

import android.os.Looper;

import com.aldevel.mypsychic.infrastructures.ApplicationComponent;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.requests.LoginRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting on the main looper, signing in through the app's own services, and a second
 * Socket.IO client that plays the psychic.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static ApplicationComponent component() {
        // Reaches the app's dependency graph through the running application, so calls go through
        // the services the app itself configured.
        return MainApplication_.getInstance().getApplicationComponent();
    }

    /** Runs the main looper until the condition holds (the app's network work runs on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Uses a 15 s wall-clock deadline. The looper is idled before each check, so work posted
        // to the main thread runs before the condition is tested.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Signs in as the splash does: login, then the profile stored under user_profile. */
    public static AuthResponse signIn(String guid) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setGuid(guid);
        // toBlocking().first() blocks the test thread until the first item arrives and rethrows a
        // service error here. The profile call needs the token from login, which sets the order of
        // these calls.
        AuthResponse user = component().authenticationService().login(loginRequest).toBlocking().first();
        User profile = component().authenticationService().getProfile(user.getAccessToken()).toBlocking().first();
        // Stores the profile under KEY_USER_PROFILE so that later code reading that key finds a
        // signed-in user.
        AppUtil.putHawk(Constants.KEY_USER_PROFILE, profile);
        return user;
    }

    /** The psychic's side of a chat: signs in as the psychic and talks over its own socket. */
    public static class PsychicClient {
        public final String psychicId;
        /**
         * A copy-on-write list, because socket callbacks add to it on the client's threads while
         * tests read it on the test thread.
         */
        public final List<JSONObject> received = new CopyOnWriteArrayList<>();
        private final Socket socket;
        /**
         * Volatile so that waitFor, polling on the test thread, sees the flag set by the socket's
         * event thread.
         */
        private volatile boolean authenticated;

        public PsychicClient(String psychicId) throws Exception {
            this.psychicId = psychicId;
            String backend = System.getProperty("mypsychic.backend");
            // The guid is prefixed with "psychic:", so id "p2" signs up as "psychic:p2". The token
            // is read from data.token in the reply.
            String body = "{\"guid\":\"psychic:" + psychicId + "\"}";
            Request request = new Request.Builder().url(backend + "/api/identity/signup-or-signin")
                    .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
            String response = new OkHttpClient().newCall(request).execute().body().string();
            String token = new JSONObject(response).getJSONObject("data").getString("token");
            IO.Options options = new IO.Options();
            // forceNew gives this client its own connection instead of reusing a manager cached
            // for the same backend URL.
            options.forceNew = true;
            socket = IO.socket(backend, options);
            String authentication = new JSONObject().put("token", token).put("userId", psychicId).toString();
            // Authentication is emitted on every connect event, so a reconnect authenticates
            // again.
            socket.on(Socket.EVENT_CONNECT, args -> socket.emit("authentication", authentication));
            socket.on("finishedAuthentication", args -> authenticated = true);
            socket.on("newMessage", args -> received.add((JSONObject) args[0]));
            socket.connect();
            // The constructor returns only after the server has confirmed authentication, or it
            // fails after 15 s.
            waitFor(() -> authenticated);
        }

        public void send(String to, String content) throws Exception {
            // Type 0 is the value the tests match for text messages; voice messages are matched as
            // type 1.
            socket.emit("sendMessage", new JSONObject().put("from", psychicId).put("to", to)
                    .put("content", content).put("type", 0).toString());
        }

        public void typing(String to, boolean isFinished) throws Exception {
            socket.emit("typing", new JSONObject().put("to", to).put("isFinished", isFinished).toString());
        }

        public void close() {
            socket.disconnect();
        }
    }
}
