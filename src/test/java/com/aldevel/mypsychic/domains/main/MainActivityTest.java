/*
 * Exercises MainActivity_ against the backend data. The tests cover the fragments it hosts, the
 * toolbar tint, switching between tabs, when it shows the unlimited-chat offer, the psychic list
 * and its detail navigation, log out, and the left menu's web pages. Four static fields in
 * Constants steer these paths: the purchase flags, the offer flag and the cached psychic list.
 * They are reset before and after each test so no state crosses between tests. Helpers read
 * fragments by container, text by view id, the pending offer, and the image loader's URI for an
 * ImageView.
 */
package com.aldevel.mypsychic.domains.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevel.mypsychic.ApiUrls;
import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.domains.detail.DetailActivity_;
import com.aldevel.mypsychic.domains.dialogs.GetUnlimitedAnswerDialog_;
import com.aldevel.mypsychic.domains.main.leftmenu.LeftMenuFragment_;
import com.aldevel.mypsychic.domains.main.message.MessageFragment_;
import com.aldevel.mypsychic.domains.main.psychic.PsychicFragment_;
import com.aldevel.mypsychic.domains.splash.SplashScreenActivity_;
import com.aldevel.mypsychic.domains.webview.WebviewActivity_;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.utils.Constants;
import com.aldevel.mypsychic.widgets.AppToolbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen with its tabs, the psychic list and the left menu. */
@RunWith(BackendTestRunner.class)
public class MainActivityTest {

    /**
     * Runs both before and after each test because these Constants fields are static and read by
     * the activity and its fragments.
     */
    @Before
    @After
    public void resetFlags() {
        Constants.isUnlimitedChat = false;
        Constants.isMonthlyProduct = false;
        Constants.isNeedShowUnlimitedPopup = false;
        // A fresh empty list, so the list test's size of 3 comes only from this load.
        Constants.listPsychics = new ArrayList<>();
    }

    @Test
    public void mainScreenHostsTabsAndLeftMenuAndTheOfferFromANotification() {
        TestSupport.signIn("main-screen@example.com");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // A plain launch, with the offer flag off and no notification extra, must start nothing
        // for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(fragmentIn(main, R.id.activity_main_fl_left_menu) instanceof LeftMenuFragment_);
        assertTrue(fragmentIn(main, R.id.activity_main_fl_content) instanceof PsychicFragment_);
        // The activity must have at least one receiver registered on the application for
        // connectivity changes.
        assertFalse(shadowOf(main.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());

        ImageView menu = main.findViewById(R.id.view_toolbar_iv_icon_left);
        // The left icon starts tinted #2fccff with SRC_ATOP. The comparison relies on
        // PorterDuffColorFilter equality by color and mode.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#2fccff"), PorterDuff.Mode.SRC_ATOP), menu.getColorFilter());
        AppToolbar toolbar = main.findViewById(R.id.activity_main_toolbar);
        // Calling setup again with Color.RED must re-tint both the left and right icons.
        toolbar.setup(main, 0, Color.RED, "MyPsychic", R.drawable.ic_menu, R.drawable.ic_back);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), menu.getColorFilter());
        ImageView right = main.findViewById(R.id.view_toolbar_iv_icon_right);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), right.getColorFilter());

        ViewGroup tabs = main.findViewById(R.id.activity_main_tab_view_bottom);
        View messagesTab = tabs.getChildAt(MainActivity.TAB_MESSAGES);
        // Each tab is a ViewGroup whose second child is its label.
        assertEquals("Messages", ((TextView) ((ViewGroup) messagesTab).getChildAt(1)).getText().toString());
        messagesTab.performClick();
        // Idles the main looper so the fragment transaction commits before the container is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(fragmentIn(main, R.id.activity_main_fl_content) instanceof MessageFragment_);
        ViewGroup indicator = main.findViewById(R.id.activity_main_view_indicator);
        // The indicator's children switch tabs too, here back to the psychic list.
        indicator.getChildAt(MainActivity.TAB_PSYCHICS).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(fragmentIn(main, R.id.activity_main_fl_content) instanceof PsychicFragment_);

        // A launch with isShowUnlimitedFromNotify set must open the offer even though the profile
        // flag is off.
        Intent fromNotification = MainActivity_.intent(main).isShowUnlimitedFromNotify(true).get();
        MainActivity_ offered = Robolectric.buildActivity(MainActivity_.class, fromNotification).setup().get();
        assertOffer(offered);
    }

    @Test
    public void offerShowsOnceForTheProfileFlagAndWhenANotificationReachesTheOpenScreen() {
        TestSupport.signIn("main-offer@example.com");
        // With the profile flag set, creating the screen opens the offer and clears the flag, so
        // it shows only once.
        Constants.isNeedShowUnlimitedPopup = true;
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        assertOffer(controller.get());
        assertFalse(Constants.isNeedShowUnlimitedPopup);

        // A notification delivered to the already running screen through newIntent opens the offer
        // again.
        controller.newIntent(MainActivity_.intent(controller.get()).isShowUnlimitedFromNotify(true).get());
        assertOffer(controller.get());
    }

    @Test
    public void psychicListShowsEachPsychicAndOpensItsDetail() {
        TestSupport.signIn("main-list@example.com");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ListView list = main.findViewById(R.id.fragment_psychic_lv_psychic);
        // Waits for the list to load. The same load also fills Constants.listPsychics, checked
        // next.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, Constants.listPsychics.size());

        View luna = list.getAdapter().getView(0, null, list);
        assertEquals("Luna Starwater", text(luna, R.id.item_layout_psychic_tv_name));
        assertTrue(text(luna, R.id.item_layout_psychic_tv_introduction).startsWith("Hello, I am Luna."));
        assertEquals("Love & Relationships", text(luna, R.id.item_layout_psychic_tv_speciality));
        assertEquals("4.8 (120 ratings)", text(luna, R.id.item_layout_psychic_tv_ratings));
        // The expected last-seen text formats the backend's instant in the system zone with the US
        // pattern "MMM d, yyyy", so the test holds in any zone.
        String lastSeen = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)
                .format(Instant.parse("2024-05-01T09:30:00.000Z").atZone(ZoneId.systemDefault()));
        assertEquals(lastSeen, text(luna, R.id.item_layout_psychic_tv_last_seen));
        assertImage(luna, R.id.item_layout_psychic_riv_avatar, "psychics/p1/avatar.png");
        assertImage(luna, R.id.item_layout_psychic_riv_icon, "psychics/p1/icon.png");
        View orion = list.getAdapter().getView(1, null, list);
        // The second psychic shows the "1 day delivery" label in place of a date.
        assertEquals("1 day delivery", text(orion, R.id.item_layout_psychic_tv_last_seen));

        // Tapping a row opens the detail screen with that psychic in PSYCHIC_EXTRA.
        list.performItemClick(luna, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", ((Psychic) detail.getSerializableExtra(DetailActivity_.PSYCHIC_EXTRA)).getId());
    }

    @Test
    public void logOutClearsSessionAndPurchaseFlagsAndReturnsToTheSplash() {
        TestSupport.signIn("main-logout@example.com");
        // Both purchase flags are set first, so the test can see that log out clears them.
        Constants.isUnlimitedChat = true;
        Constants.isMonthlyProduct = true;
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();

        main.findViewById(R.id.fragment_left_menu_tv_log_out).performClick();
        assertFalse(Constants.isUnlimitedChat);
        assertFalse(Constants.isMonthlyProduct);
        // Log out must remove the stored profile and leave nothing the authentication service can
        // reload.
        assertNull(Hawk.get(Constants.KEY_USER_PROFILE));
        assertFalse(TestSupport.component().authenticationService().loadFromStorage());
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity_.class.getName(), splash.getComponent().getClassName());
        // The splash intent must carry exactly NEW_TASK and CLEAR_TASK, so it starts a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
    }

    @Test
    public void leftMenuOpensTermsAndPrivacyPages() {
        TestSupport.signIn("main-pages@example.com");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();

        main.findViewById(R.id.fragment_left_menu_tv_terms_of_service).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), terms.getComponent().getClassName());
        assertEquals(ApiUrls.TERMS_OF_SERVICE_URL, terms.getStringExtra(WebviewActivity_.URL_EXTRA));
        main.findViewById(R.id.fragment_left_menu_tv_privacy_policy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), privacy.getComponent().getClassName());
        assertEquals(ApiUrls.PRIVACY_POLICY_URL, privacy.getStringExtra(WebviewActivity_.URL_EXTRA));
    }

    private static Fragment fragmentIn(MainActivity_ main, int containerId) {
        return main.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Pops the next for-result start and requires it to be GetUnlimitedAnswerDialog_ with the
     * activity's own request code.
     */
    private static void assertOffer(MainActivity_ main) {
        ShadowActivity.IntentForResult offer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GetUnlimitedAnswerDialog_.class.getName(), offer.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_CODE_PAYMENT_UNLIMITED_CHAT, offer.requestCode);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertImage(View row, int id, String path) {
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(id));
        // The loader's URI must begin with the backend address from the mypsychic.backend system
        // property, then "/images/" and the path. startsWith lets the loader append a suffix.
        assertTrue(loading, loading.startsWith(System.getProperty("mypsychic.backend") + "/images/" + path));
    }
}
