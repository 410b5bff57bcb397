/*
 * Shows a dialog-styled activity that returns RESULT_OK to its caller when the action layout is
 * tapped, and RESULT_CANCELED when the close icon or the back key dismisses it. A touch listener
 * dims the action layout while a press stays within its bounds, tracking the gesture in isTagBtn.
 * It leaves the event to the click handler, which plays a sound and finishes.
 */
package com.aldevel.mypsychic.domains.dialogs;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.utils.AppUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.dialog_get_unlimited_answer)
public class GetUnlimitedAnswerDialog extends AppCompatActivity {

    @ViewById(R.id.dialog_get_unlimites_answer_ll_action)
    protected LinearLayout llAction;

    /**
     * Set on ACTION_DOWN and cleared once the pointer leaves the view or the gesture is cancelled.
     * After that it stays false until the next ACTION_DOWN, so sliding back inside does not dim
     * the layout again.
     */
    private boolean isTagBtn;

    @AfterViews
    public void initViews() {
        llAction.setOnTouchListener(btnOnTouchListener);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Click(R.id.dialog_get_unlimites_answer_ll_action)
    public void llActionClicked(View view) {
        // Restores full opacity, because the listener dimmed the view on the final in-bounds
        // ACTION_UP just before this click fired.
        view.setAlpha(1);
        AppUtil.playSound(true);
        setResult(RESULT_OK);
        finish();
    }

    @Click(R.id.dialog_get_unlimites_answer_iv_close)
    public void ivCloseClicked(View view) {
        AppUtil.playSound(false);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTagBtn = true;
            } else {
                // Event coordinates are local to the view, so for a 200x80 layout x=210 or y=-1
                // counts as outside.
                boolean enabled = event.getX() >= 0 && event.getY() >= 0 &&
                        event.getX() < (v.getRight() - v.getLeft()) &&
                        event.getY() < (v.getBottom() - v.getTop());
                enabled = isTagBtn && enabled && event.getAction() != MotionEvent.ACTION_CANCEL;

                if (enabled) {
                    v.setAlpha(0.5f);
                } else {
                    v.setAlpha(1);
                }
                isTagBtn = enabled;
            }
            // Leaving the event unconsumed lets the view's own click handling still call
            // llActionClicked.
            return false;
        }
    };

}
