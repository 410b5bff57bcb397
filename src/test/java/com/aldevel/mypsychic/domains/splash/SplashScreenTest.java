/*
 * Robolectric tests of the splash screen: the app's launch intent opens it, a first sign-in goes
 * through the account picker, a returning user's stored session is restored and renewed when near
 * expiry, and each path ends by starting the main screen and finishing the splash. Tests share the
 * Hawk store and the authentication service from TestSupport.component(). Two helpers do the
 * timing-sensitive work. setExpiry rewrites a session's private expiry by reflection before it is
 * saved back. assertStartsMain advances the main looper until the splash has started an activity,
 * then checks that it is the main screen.
 */
package com.aldevel.mypsychic.domains.splash;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.domains.main.MainActivity_;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.utils.Constants;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application starts the launcher splash, which signs in or restores the session; and the renewal rule. */
@RunWith(BackendTestRunner.class)
public class SplashScreenTest {

    @After
    public void tearDown() {
        // Constants fields are static and outlive a test in the same JVM, so the flag is put back
        // to false after each one.
        Constants.isNeedShowUnlimitedPopup = false;
    }

    @Test
    public void applicationStartsTheLauncherSplash() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, MainApplication_.getInstance());
        assertNotNull(TestSupport.component().authenticationService());
        assertNotNull(TestSupport.component().generalDataService());
        assertTrue(Hawk.isBuilt());

        // The launch intent comes from the manifest, so this checks that the generated
        // SplashScreenActivity_ is the declared launcher.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(SplashScreenActivity_.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity_.class, launcher).setup().get();
        // setup() runs the activity through resume, so the animation on view1 must already be
        // attached by then.
        assertNotNull(splash.findViewById(R.id.view1).getAnimation());
    }

    @Test
    public void firstSignInStoresSessionAndProfileThenOpensMain() {
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        // The first activity started for a result is the account picker, tagged with
        // REQUEST_CODE_EMAIL.
        ShadowActivity.IntentForResult picker = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SplashScreenActivity.REQUEST_CODE_EMAIL, picker.requestCode);
        // The picker also sits in the plain started-activity queue; taking it out here leaves the
        // queue empty for the later check that only the main screen follows.
        assertEquals(picker.intent.getAction(), shadowOf(splash).getNextStartedActivity().getAction());

        shadowOf(splash).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "splash-first@example.com"));
        // The sign-in finishes off the test thread, so the test polls until the profile shows up
        // in Hawk.
        TestSupport.waitFor(() -> Hawk.get(Constants.KEY_USER_PROFILE) != null);
        // Storing the profile does not start the main screen at once; it only arrives once the
        // main looper is advanced, which assertStartsMain does.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertStartsMain(splash);

        AuthenticationService authenticationService = TestSupport.component().authenticationService();
        assertTrue(authenticationService.loadFromStorage());
        User profile = Hawk.get(Constants.KEY_USER_PROFILE);
        // The account name chosen in the picker becomes the stored profile's guid.
        assertEquals("splash-first@example.com", profile.getGuid());
        assertEquals(authenticationService.getCurrentUser().getUserId(), profile.getId());
    }

    @Test
    public void cancelledPickerClosesTheSplash() {
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserOpensMainAndRenewsATokenDueWithinFiveDays() throws Exception {
        TestSupport.signIn("splash-return@example.com");
        // Without a stored profile, the returning-user path has to fetch it again, which the check
        // below confirms.
        Hawk.delete(Constants.KEY_USER_PROFILE);
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        assertStartsMain(splash);
        assertNotNull(Hawk.get(Constants.KEY_USER_PROFILE));

        AuthenticationService authenticationService = TestSupport.component().authenticationService();
        AuthResponse session = authenticationService.getCurrentUser();
        // Four days to expiry falls inside the five-day renewal window, so this launch is expected
        // to replace the token.
        setExpiry(session, LocalDateTime.now().plusDays(4));
        authenticationService.setCurrentUser(session);
        SplashScreenActivity_ again = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        assertStartsMain(again);
        // The renewed session is read back from storage, because the object in hand still holds
        // the old token.
        authenticationService.loadFromStorage();
        assertNotEquals(session.getToken(), authenticationService.getCurrentUser().getToken());
        assertTrue(authenticationService.getCurrentUser().getExpDateTime().isAfter(LocalDateTime.now().plusDays(5)));
    }

    @Test
    public void renewalIsDueOnlyWhenTheTokenExpiresWithinFiveDays() throws Exception {
        TestSupport.signIn("splash-renew@example.com");
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        AuthenticationService authenticationService = TestSupport.component().authenticationService();
        AuthResponse session = authenticationService.getCurrentUser();
        // The window is tested one minute either side of now plus five days: four days and 23:59
        // to go gives true, five days and one minute gives false.
        LocalDateTime edge = LocalDateTime.now().plusDays(5);

        setExpiry(session, edge.minusMinutes(1));
        authenticationService.setCurrentUser(session);
        assertTrue(splash.presenter.isReNew());

        setExpiry(session, edge.plusMinutes(1));
        authenticationService.setCurrentUser(session);
        assertFalse(splash.presenter.isReNew());
    }

    /**
     * expDate is a private String field, so it is set by reflection to the instant form that
     * Instant.toString() produces, which ends in Z.
     */
    private static void setExpiry(AuthResponse session, LocalDateTime localTime) throws Exception {
        Field expDate = AuthResponse.class.getDeclaredField("expDate");
        expDate.setAccessible(true);
        // The local time is read in the system zone before it becomes an instant, so the stored
        // value names the same moment as the local time passed in.
        expDate.set(session, localTime.atZone(ZoneId.systemDefault()).toInstant().toString());
    }

    private static void assertStartsMain(Activity splash) {
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so posts the splash delays can run
            // before the queue is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity takes the intent out of the queue, so a second call would not see
        // it.
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
