/*
 * Opens DetailActivity_ for the first psychic the backend lists and checks its header text, its
 * video link and the two "get answers" buttons. Their target depends on the static flag
 * Constants.isUnlimitedChat. With the flag off, the first button starts GetYourAnswerDialog_ for a
 * result. With it on, the second opens ChatActivity_ for the same psychic. Before and after each
 * test the flag is reset, since it is shared static state.
 */
package com.aldevel.mypsychic.domains.detail;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.TestSupport;
import com.aldevel.mypsychic.domains.chat.ChatActivity_;
import com.aldevel.mypsychic.domains.dialogs.GetYourAnswerDialog_;
import com.aldevel.mypsychic.domains.webview.WebviewActivity_;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The psychic's detail, its video link and "get answers now" behind the purchase check. */
@RunWith(BackendTestRunner.class)
public class DetailActivityTest {

    /**
     * Runs both before and after each test, because Constants.isUnlimitedChat is static and would
     * otherwise carry over between tests in the same run.
     */
    @Before
    @After
    public void resetFlags() {
        Constants.isUnlimitedChat = false;
    }

    @Test
    public void detailShowsThePsychicAndOpensVideoOfferOrChat() {
        TestSupport.signIn("detail@example.com");
        // Blocks on the backend list and takes its first entry, which the assertions below expect
        // to have id "p1".
        Psychic listed = TestSupport.component().generalDataService().getPsychics().toBlocking().first().get(0);
        Intent intent = DetailActivity_.intent(RuntimeEnvironment.getApplication()).psychic(listed).get();
        // setup() takes the activity through create, start and resume so its views are bound.
        DetailActivity_ detail = Robolectric.buildActivity(DetailActivity_.class, intent).setup().get();
        // A non-empty likes count signals that the detail data has been bound; the header
        // assertions depend on that.
        TestSupport.waitFor(() -> text(detail, R.id.layout_header_detail_tv_likes).length() > 0);

        assertEquals("Luna Starwater", text(detail, R.id.layout_header_detail_tv_name));
        assertEquals("Love & Relationships", text(detail, R.id.layout_header_detail_tv_speciality));
        assertEquals("The heart always knows the way", text(detail, R.id.layout_header_detail_tv_slogan));
        assertEquals("Reading Tools: Tarot, Astrology", text(detail, R.id.layout_header_detail_tv_reading_tools));
        assertEquals("ABOUT Luna", text(detail, R.id.layout_header_detail_tv_about_title));
        assertEquals("112", text(detail, R.id.layout_header_detail_tv_likes));
        assertEquals("8", text(detail, R.id.layout_header_detail_tv_dislikes));
        ViewGroup areas = detail.findViewById(R.id.layout_header_detail_ll_areas_of_speciality);
        assertEquals(3, areas.getChildCount());
        // Each speciality row reads "• name - score/10" ending in a newline, one TextView per
        // area.
        assertEquals("• Love - 10/10\n", ((TextView) areas.getChildAt(0)).getText().toString());

        detail.findViewById(R.id.layout_header_detail_iv_watch_my_message).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is read once.
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/video/p1", video.getStringExtra(WebviewActivity_.URL_EXTRA));

        detail.findViewById(R.id.layout_header_detail_iv_get_answers_now).performClick();
        ShadowActivity.IntentForResult offer = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(GetYourAnswerDialog_.class.getName(), offer.intent.getComponent().getClassName());
        // With the flag off the offer is started for a result, so the activity can react when the
        // dialog answers.
        assertEquals(DetailActivity.REQUEST_CODE_GET_YOUR_ANSWER, offer.requestCode);
        // startActivityForResult also leaves an entry in the plain started-activity queue. It is
        // dropped here so the next read returns the chat intent.
        shadowOf(detail).getNextStartedActivity();

        Constants.isUnlimitedChat = true;
        // Once the flag is on, the second answers button skips the offer and opens the chat
        // directly.
        detail.findViewById(R.id.layout_header_detail_iv_get_answers_now_2).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("p1", ((Psychic) chat.getSerializableExtra("psychic")).getId());

        // Two shows followed by one hide must leave no dialog showing. A second show therefore
        // must not leave an extra visible dialog that one hide misses.
        detail.showProgressLoading();
        detail.showProgressLoading();
        detail.hideProgressLoading();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private static String text(DetailActivity_ detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
