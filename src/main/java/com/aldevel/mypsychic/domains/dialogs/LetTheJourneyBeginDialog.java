/*
 * Shows a dialog-styled activity with an action image and a close image, finishing with RESULT_OK
 * for the action and RESULT_CANCELED for close or back. A touch listener on the action image gives
 * press feedback by halving its alpha while the gesture stays inside the image. It uses isTagBtn
 * to carry state between events, then defers to the click handler, which plays a sound and
 * finishes.
 */
package com.aldevel.mypsychic.domains.dialogs;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.utils.AppUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.dialog_let_the_journey_begin)
public class LetTheJourneyBeginDialog extends AppCompatActivity {

    @ViewById(R.id.dialog_let_the_journey_begin_iv_btn_action)
    protected ImageView ivAction;

    /**
     * Armed by ACTION_DOWN. Any event outside the image, or an ACTION_CANCEL, clears it until the
     * next ACTION_DOWN.
     */
    private boolean isTagBtn;

    @AfterViews
    public void initViews() {
        // Called after the views are bound, so ivAction is non-null here.
        ivAction.setOnTouchListener(btnOnTouchListener);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Click(R.id.dialog_let_the_journey_begin_iv_btn_action)
    public void ivActionClicked(View view) {
        // Undoes the 0.5 alpha the listener applied on the in-bounds ACTION_UP that triggered this
        // click.
        view.setAlpha(1);
        AppUtil.playSound(true);
        setResult(RESULT_OK);
        finish();
    }

    @Click(R.id.dialog_let_the_journey_begin_iv_close)
    public void ivCloseClicked(View view) {
        AppUtil.playSound(false);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Must be set before super, which finishes the activity and delivers the result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTagBtn = true;
            } else {
                // Compares view-local coordinates with the image's size; for an image 120 wide,
                // x=-3 or x=120 is outside.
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
            // Not consuming the touch lets the image's click handling reach ivActionClicked.
            return false;
        }
    };
}
