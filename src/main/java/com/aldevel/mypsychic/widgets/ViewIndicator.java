/*
 * Draws a row of thin, equally weighted bars, one per tab, and marks the selected tab by color.
 * init builds the bars and stores the two colors. setCurrentTab then multiplies the chosen bar's
 * background by the tint and every other bar's background by the normal color. TabViewBottom calls
 * setCurrentTab on its own tab changes, and a tap on a bar here runs the same repaint before
 * notifying this class's OnTabChangeListener.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aldevel.mypsychic.R;

public class ViewIndicator extends LinearLayout
{
    private OnTabChangeListener onTabChangeListener;
    private int tabCount = 0, viewCount = 0;
    private float weightTab = 0;
    private Integer colorNormal, colorTint;

    public ViewIndicator(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ViewIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public ViewIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void init(Integer size, Integer colorNormal, Integer colorTint)
    {
        this.colorNormal = colorNormal;
        this.colorTint = colorTint;

        tabCount = size;
        // Twice the size minus one, for example 7 for 4 bars; it is used only as the repaint loop
        // bound.
        viewCount = tabCount + (tabCount - 1);
        weightTab = (float) 1 / tabCount;

        LinearLayout tabView;
        for (int i = 0; i < tabCount; i++)
        {
            tabView = new LinearLayout(getContext());
            tabView.setOrientation(HORIZONTAL);
            tabView.setTag(i);
            // Bars are 3.5dp tall; at 480 dpi that is 10.5 pixels, and the int cast truncates it
            // to 10.
            LayoutParams lps = new LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) convertDpToPixel(3.5f), weightTab);
            tabView.setLayoutParams(lps);
            tabView.setGravity(Gravity.CENTER);
            // The first bar uses tab_left and every later bar uses tab_right. They show these
            // drawables unfiltered until setCurrentTab first runs.
            tabView.setBackgroundResource(i > 0 ? R.drawable.tab_right : R.drawable.tab_left);
            tabView.setOnClickListener(onClickListener);
            addView(tabView);
        }
    }

    public OnClickListener onClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view instanceof LinearLayout)
            {
                // This reads the boxed index that init stored as the tag.
                int tab = (int)view.getTag();
                setCurrentTab(tab);
                if (onTabChangeListener != null)
                {
                    onTabChangeListener.onTabChange(tab);
                }
            }
        }
    };

    /**
     * init must run first, since colorTint and colorNormal are unboxed here.
     */
    public void setCurrentTab(int tab)
    {
        for (int i = 0 ; i < viewCount; i++)
        {
            View v = getChildAt(i);
            if (v instanceof LinearLayout)
            {
                LinearLayout l = (LinearLayout) v;
                if ((int) l.getTag() == tab)
                {
                    // mutate gives this bar's drawable its own state, so the filter does not reach
                    // other drawables loaded from the same resource. Each call replaces the
                    // earlier filter rather than stacking on it.
                    Drawable drawable = l.getBackground().mutate();
                    // MULTIPLY keeps the drawable's shape and alpha and scales its color channels
                    // by the tint.
                    drawable.setColorFilter(colorTint, PorterDuff.Mode.MULTIPLY);
                    l.setBackground(drawable);
                }
                else
                {
                    Drawable drawable = l.getBackground().mutate();
                    drawable.setColorFilter(colorNormal, PorterDuff.Mode.MULTIPLY);
                    l.setBackground(drawable);
                }
            }
        }
    }

    public float convertDpToPixel(float dp)
    {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so at 320 dpi 3.5dp becomes 7 pixels.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public float convertPixelsToDp(float px)
    {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener)
    {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener
    {
        void onTabChange(int position);
    }
}
