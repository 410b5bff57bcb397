/*
 * Checks three dialog activities against the same two rules: how each one finishes, and how its
 * action view dims under touch. checkResults finishes a fresh instance by the action, by close and
 * by back, and reads the result code from the Robolectric shadow. checkDimming feeds raw touch
 * events to the action view and reads its alpha after each one.
 */
package com.aldevel.mypsychic.domains.dialogs;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three dialogs answer RESULT_OK from the action, RESULT_CANCELED from close or back, and dim the action while pressed. */
@RunWith(BackendTestRunner.class)
public class DialogsTest {

    @Test
    public void actionAnswersOkAndCloseOrBackAnswerCanceled() {
        checkResults(GetYourAnswerDialog_.class, R.id.dialog_get_your_answer_ll_action, R.id.dialog_get_your_answer_iv_close);
        checkResults(GetUnlimitedAnswerDialog_.class, R.id.dialog_get_unlimites_answer_ll_action,
                R.id.dialog_get_unlimites_answer_iv_close);
        checkResults(LetTheJourneyBeginDialog_.class, R.id.dialog_let_the_journey_begin_iv_btn_action,
                R.id.dialog_let_the_journey_begin_iv_close);
    }

    @Test
    public void actionDimsOnlyWhileAPressStaysInside() {
        checkDimming(GetYourAnswerDialog_.class, R.id.dialog_get_your_answer_ll_action);
        checkDimming(GetUnlimitedAnswerDialog_.class, R.id.dialog_get_unlimites_answer_ll_action);
        checkDimming(LetTheJourneyBeginDialog_.class, R.id.dialog_let_the_journey_begin_iv_btn_action);
    }

    /**
     * Each exit uses its own fresh activity, because the first one to finish would already have
     * fixed the result.
     */
    private static void checkResults(Class<? extends Activity> dialog, int actionId, int closeId) {
        Activity action = Robolectric.buildActivity(dialog).setup().get();
        action.findViewById(actionId).performClick();
        assertFinishedWith(action, Activity.RESULT_OK);

        Activity close = Robolectric.buildActivity(dialog).setup().get();
        close.findViewById(closeId).performClick();
        assertFinishedWith(close, Activity.RESULT_CANCELED);

        Activity back = Robolectric.buildActivity(dialog).setup().get();
        back.onBackPressed();
        assertFinishedWith(back, Activity.RESULT_CANCELED);
    }

    /**
     * The dialog must be finishing and must have set this exact result code.
     */
    private static void assertFinishedWith(Activity dialog, int resultCode) {
        assertTrue(dialog.isFinishing());
        assertEquals(resultCode, shadowOf(dialog).getResultCode());
    }

    /**
     * The press follows this trace: down at x=1 keeps alpha 1, a move at x=1 dims it to 0.5, and a
     * move to x=width leaves the view and restores 1. A move back to x=1 then stays at 1, so a
     * press that has left does not dim again.
     */
    private static void checkDimming(Class<? extends Activity> dialog, int actionId) {
        View action = Robolectric.buildActivity(dialog).setup().get().findViewById(actionId);
        // The view must be laid out larger than 2px so that x=1 falls inside it and x=width falls
        // past its right edge.
        assertTrue(action.getWidth() > 2 && action.getHeight() > 2);
        touch(action, MotionEvent.ACTION_DOWN, 1);
        assertEquals(1f, action.getAlpha(), 0f);
        touch(action, MotionEvent.ACTION_MOVE, 1);
        assertEquals(0.5f, action.getAlpha(), 0f);
        touch(action, MotionEvent.ACTION_MOVE, action.getWidth());
        assertEquals(1f, action.getAlpha(), 0f);
        touch(action, MotionEvent.ACTION_MOVE, 1);
        assertEquals(1f, action.getAlpha(), 0f);
    }

    private static void touch(View view, int action, float x) {
        // Down and event time are 0, y is 1 and the meta state is 0; only the action and x change
        // between calls.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 1, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
