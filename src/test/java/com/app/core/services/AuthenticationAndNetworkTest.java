/*
 * Runs the app's real authentication service and network provider against the test backend. The
 * first test checks that a refused login leaves the current user in memory and in storage, and
 * that logout clears the session, the purchase flags and the stored profile. The second sends
 * requests through the provider's response transform and checks how each outcome maps to an
 * ErrorCodes value: a good envelope, a rejected token, a body that is not JSON, and a port with no
 * listener. psychicsAt builds the API at any base URL, and error() extracts the ApiThrowable from
 * a failing Observable.
 */
package com.app.core.services;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.requests.LoginRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;
import com.aldevel.mypsychic.services.generaldata.RestGeneralDataService;
import com.aldevel.mypsychic.utils.Constants;
import com.app.core.exceptions.ApiThrowable;
import com.app.core.exceptions.ErrorCodes;
import com.app.core.services.network.NetworkProvider;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The authentication filters on the real DefaultAuthenticationService, and DefaultNetworkProvider's envelope and
 * error mapping through the app's services.
 */
@RunWith(BackendTestRunner.class)
public class AuthenticationAndNetworkTest {
    private HttpServer server;

    /**
     * Resets the static flags the logout test sets, and stops the local HTTP server if a test
     * started one.
     */
    @After
    public void tearDown() {
        Constants.isUnlimitedChat = false;
        Constants.isMonthlyProduct = false;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void failedLoginKeepsTheUserAndLogoutClearsTheSession() {
        AuthenticationService authentication = TestSupport.component().authenticationService();
        AuthResponse user = TestSupport.signIn("filters-test@example.com");

        // An empty LoginRequest is refused by the backend with "guid is required", which comes
        // back as GENERAL_ERROR.
        ApiThrowable refused = error(authentication.login(new LoginRequest()));
        assertEquals(ErrorCodes.GENERAL_ERROR, refused.getCode());
        assertEquals("guid is required", refused.getMessage());
        assertEquals(user.getUserId(), authentication.getCurrentUser().getUserId());
        assertTrue(authentication.loadFromStorage());

        // The flags are set first so the checks below prove that logout clears them.
        Constants.isUnlimitedChat = true;
        Constants.isMonthlyProduct = true;
        authentication.logout();
        assertNull(authentication.getCurrentUser());
        assertFalse(authentication.loadFromStorage());
        assertFalse(Constants.isUnlimitedChat);
        assertFalse(Constants.isMonthlyProduct);
        assertFalse(Hawk.contains(Constants.KEY_USER_PROFILE));
    }

    @Test
    public void networkProviderUnwrapsTheEnvelopeAndMapsErrors() throws Exception {
        AuthResponse user = TestSupport.signIn("network-test@example.com");
        GeneralDataService data = TestSupport.component().generalDataService();
        // On success, the envelope is unwrapped to the psychic list; the first entry's name comes
        // from the backend's test data.
        assertEquals("Luna Starwater", data.getPsychics().toBlocking().first().get(0).getFullName());

        // Changing the token on the signed-in session makes the next request carry a token the
        // backend rejects, which maps to UNAUTHORIZED.
        user.setAccessToken("unknown-token");
        ApiThrowable unauthorized = error(data.getPsychics());
        assertEquals(ErrorCodes.UNAUTHORIZED, unauthorized.getCode());
        assertEquals("Unauthorized", unauthorized.getMessage());

        // Port 0 lets the system pick a free port; the chosen one is read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A 200 reply whose body is not valid JSON must map to HTTP_JSON_SYNTAX_ERROR rather
            // than to a network error.
            byte[] body = "{not json".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        assertEquals(ErrorCodes.HTTP_JSON_SYNTAX_ERROR, error(psychicsAt(server.getAddress().getPort())).getCode());

        int closedPort;
        // Binding a free port and closing it at once gives a port with nothing listening, so the
        // connection is refused and maps to NETWORK_NOT_AVAILABLE_ERROR.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(ErrorCodes.NETWORK_NOT_AVAILABLE_ERROR, error(psychicsAt(closedPort)).getCode());
    }

    /**
     * Builds the general-data API at a chosen base URL and applies the same transformResponse the
     * app's services use, so error mapping can be tested against any server.
     */
    private static Observable<List<Psychic>> psychicsAt(int port) {
        NetworkProvider provider = TestSupport.component().networkProvider();
        RestGeneralDataService api = provider.provideApi("http://127.0.0.1:" + port + "/api/", RestGeneralDataService.class);
        return provider.transformResponse(api.getPsychics("Bearer token"));
    }

    /**
     * The first emission is awaited while blocking; the call is expected to fail with an
     * ApiThrowable, and any emitted value fails the test.
     */
    private static ApiThrowable error(Observable<?> call) {
        try {
            call.toBlocking().first();
        } catch (ApiThrowable e) {
            return e;
        }
        fail("no error");
        return null;
    }
}
