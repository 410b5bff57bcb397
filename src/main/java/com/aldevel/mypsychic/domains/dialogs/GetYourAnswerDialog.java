/*
 * Shows a dialog-styled activity whose action layout answers RESULT_OK and whose close icon or
 * back key answers RESULT_CANCELED to the launching activity. While a press stays inside the
 * action layout, a touch listener sets its alpha to 0.5, remembering in isTagBtn whether the
 * gesture has left the bounds. The click handler then plays a sound, sets the result and finishes.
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

@EActivity(R.layout.dialog_get_your_answer)
public class GetYourAnswerDialog extends AppCompatActivity {

    @ViewById(R.id.dialog_get_your_answer_ll_action)
    protected LinearLayout llAction;

    /**
     * True from ACTION_DOWN until the pointer exits the view or ACTION_CANCEL arrives. Once false,
     * it remains false for the rest of that gesture.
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

    @Click(R.id.dialog_get_your_answer_ll_action)
    public void llActionClicked(View view) {
        // The listener set alpha 0.5 on the in-bounds ACTION_UP that produced this click, so it is
        // reset here.
        view.setAlpha(1);
        AppUtil.playSound(true);
        setResult(RESULT_OK);
        finish();
    }

    @Click(R.id.dialog_get_your_answer_iv_close)
    public void ivCloseClicked(View view) {
        AppUtil.playSound(false);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super, because the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTagBtn = true;
            } else {
                // Bounds are width by height in view-local coordinates; in a 100x40 view, a move
                // to x=99 is inside and x=100 is outside.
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
            // Returning false keeps the click listener working, since the view still processes the
            // event.
            return false;
        }
    };
}
