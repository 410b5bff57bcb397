/*
 * Binds a toolbar layout to an activity's support action bar and configures its title and two
 * optional icon buttons. Views are injected by AndroidAnnotations from R.layout.view_toolbar, so
 * each setup overload must run only after binding; the shorter overloads funnel into the
 * four-argument setup, and the six-argument form first stores a tint in colorTint so the title and
 * icons pick it up. Clicks are routed to the icon containers rather than the images.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldevel.mypsychic.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_toolbar)
public class AppToolbar extends RelativeLayout implements ToolbarCallbackListener {

    private static final String TAG = AppToolbar.class.getSimpleName();

    @ViewById(R.id.view_toolbar)
    Toolbar toolbar;

    @ViewById(R.id.view_toolbar_rl_icon_left)
    protected RelativeLayout rlIconLeft;

    @ViewById(R.id.view_toolbar_iv_icon_left)
    protected ImageView ivIconLeft;

    @ViewById(R.id.view_toolbar_tv_title)
    protected TextView tvTitle;

    @ViewById(R.id.view_toolbar_rl_icon_right)
    protected RelativeLayout rlIconRight;

    @ViewById(R.id.view_toolbar_iv_icon_right)
    protected ImageView ivIconRight;

    @ViewById(R.id.view_toolbar_iv_left_drawable)
    protected ImageView ivLeftDrawable;

    private Typeface font;
    /**
     * -1 means no tint was given; as an ARGB int it is opaque white, so an untinted title is white
     * while icons fall back to the fixed color. Once set, the tint stays for later setup calls.
     */
    private int colorTint = -1;


    /*
    *      -----> Constructors
    */

    public AppToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /*
    *      -----> Override methods
    */

    @Override
    public void setup(AppCompatActivity activity, @DrawableRes int leftDrawable, int color, String txtTitle, @DrawableRes int iconLeft, @DrawableRes int iconRight) {
        // Must be stored before delegating, because the four-argument setup reads colorTint for
        // the title and icons.
        colorTint = color;
        setup(activity, txtTitle, iconLeft, iconRight);
        if (ivLeftDrawable != null) {
            // A zero resource id hides the extra left image; otherwise it is shown and tinted,
            // even when colorTint is still -1.
            if (leftDrawable != 0) {
                ivLeftDrawable.setVisibility(VISIBLE);
                ivLeftDrawable.setImageResource(leftDrawable);
                ivLeftDrawable.setColorFilter(colorTint);
            } else {
                ivLeftDrawable.setVisibility(GONE);
            }
        }

    }

    @Override
    public void setup(AppCompatActivity activity, String txtTitle, @DrawableRes int iconLeft, @DrawableRes int iconRight) {
        activity.setSupportActionBar(toolbar);
        // Title and icons are only touched once the activity reports a support action bar.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            if (tvTitle != null) {
                // The font is loaded from assets again on every call.
                font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Windsor-Regular.ttf");
                tvTitle.setTypeface(font);

                tvTitle.setText(txtTitle);
                tvTitle.setTextColor(colorTint);
            }

            if (ivIconLeft != null) {
                if (iconLeft != 0) {
                    rlIconLeft.setVisibility(VISIBLE);
                    ivIconLeft.setImageResource(iconLeft);
                    // Passing -1 as the color also takes the fallback branch, the same as giving
                    // no color.
                    if (colorTint != -1) {
                        ivIconLeft.setColorFilter(colorTint);
                    } else {
                        ivIconLeft.setColorFilter(Color.parseColor("#2fccff"));
                    }
                } else {
                    rlIconLeft.setVisibility(GONE);
                }
            }

            if (ivIconRight != null) {
                if (iconRight != 0) {
                    rlIconRight.setVisibility(VISIBLE);
                    ivIconRight.setImageResource(iconRight);
                    if (colorTint != -1) {
                        ivIconRight.setColorFilter(colorTint);
                    } else {
                        ivIconRight.setColorFilter(Color.parseColor("#2fccff"));
                    }
                } else {
                    rlIconRight.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setup(AppCompatActivity activity, String txtTitle, @DrawableRes int iconLeft) {
        setup(activity, txtTitle, iconLeft, 0);
    }

    @Override
    public void setOnLeftListener(OnClickListener onLeftListener) {
        // Needs the views bound first; the whole left container takes the click, not just the
        // image.
        rlIconLeft.setOnClickListener(onLeftListener);
    }

    @Override
    public void setOnRightListener(OnClickListener onRightListener) {
        rlIconRight.setOnClickListener(onRightListener);
    }
}
