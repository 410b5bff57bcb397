/*
 * Builds a horizontal bottom bar of equally weighted tabs, each an icon followed by a label, and
 * recolors them to show which one is selected. The host passes icons, titles and four colors to
 * init, which creates the tab views. setCurrentTab can only run after init, because it unboxes the
 * stored colors. A tap on a tab goes through the shared click listener to setCurrentTab, which
 * repaints every tab, passes the index to an attached ViewIndicator, and then notifies the
 * OnTabChangeListener.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabViewBottom extends LinearLayout
{
    private OnTabChangeListener onTabChangeListener;
    private int tabCount = 0, viewCount = 0;
    private float weightTab = 0;
    private Integer[] resNormal;
    private String[] titleNormal;
    private Integer colorTint, colorNormal, colorBackgroundActive, colorBackgroundNormal;
    private ViewIndicator viewIndicator;
    private Typeface typeface;

    public TabViewBottom(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        // The label typeface is loaded here, in each constructor, so it exists before init builds
        // any TextView.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINRoundOT-Bold.otf");
    }

    public TabViewBottom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINRoundOT-Bold.otf");
    }

    public TabViewBottom(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINRoundOT-Bold.otf");
    }

    public void init(Integer[] resNormal, String[] titleNormal, Integer colorNormal, Integer colorTint, Integer colorBackgroundNormal, Integer colorBackgroundActive)
    {
        this.resNormal = resNormal;
        this.titleNormal = titleNormal;
        this.colorNormal = colorNormal;
        this.colorTint = colorTint;
        this.colorBackgroundActive = colorBackgroundActive;
        this.colorBackgroundNormal = colorBackgroundNormal;

        // If the arrays differ in length, the extra entries of the longer one are ignored; two
        // icons and three titles build two tabs.
        tabCount = Math.min(resNormal.length, titleNormal.length);
        // This is twice the tab count minus one, so 3 tabs give 5. It only serves as the loop
        // bound in setCurrentTab.
        viewCount = tabCount + (tabCount - 1);
        // Each tab gets an equal share of the weight, for example 0.25 for four tabs. With empty
        // arrays, no tab is built and the float division gives infinity.
        weightTab = (float) 1 / tabCount;

        LinearLayout tabView;
        for (int i = 0; i < tabCount; i++)
        {
            // init only appends views, so a second call adds another set of tabs whose tags start
            // again from 0.
            tabView = new LinearLayout(getContext());
            tabView.setOrientation(HORIZONTAL);
            // The tab index is kept as the tag, and both the click listener and setCurrentTab read
            // it back.
            tabView.setTag(i);
            // MATCH_PARENT with a weight lets the row split its width by weight. The height is
            // 48dp in pixels, truncated by the int cast.
            LayoutParams lps = new LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) convertDpToPixel(48), weightTab);
            tabView.setLayoutParams(lps);
            tabView.setGravity(Gravity.CENTER);
            // Tabs keep colorBackgroundNormal as their background until setCurrentTab first runs.
            tabView.setBackgroundColor(colorBackgroundNormal);
            tabView.setOnClickListener(onClickListener);

            // setCurrentTab depends on this order: child 0 must be the ImageView and child 1 the
            // TextView.
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(
                    new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT)
            );
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setTag(i);
            imageView.setImageResource(resNormal[i]);
            tabView.addView(imageView);

            TextView textView = new TextView(getContext());
            textView.setLayoutParams(
                    new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT)
            );
            // TextView treats this float as a size in scaled pixels.
            textView.setTextSize(14.3f);
            textView.setText(titleNormal[i]);
            textView.setPadding((int)convertDpToPixel(4), 0, 0,0);
            textView.setTag(i);
            textView.setTypeface(typeface);
            tabView.addView(textView);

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
                // The tag is the boxed index stored by init, and this cast unboxes it.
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
     * An index that matches no tag, such as -1, paints every tab in normal colors while the
     * indicator still receives it.
     */
    public void setCurrentTab(int tab)
    {
        // Indexes past the real child count make getChildAt return null, which fails the
        // instanceof check and is skipped.
        for (int i = 0 ; i < viewCount; i++)
        {
            View v = getChildAt(i);
            if (v instanceof LinearLayout)
            {
                LinearLayout l = (LinearLayout) v;
                ImageView image = (ImageView) l.getChildAt(0);
                TextView textView = (TextView) l.getChildAt(1);
                if ((int) l.getTag() == tab)
                {
                    l.setBackgroundColor(colorBackgroundActive);
                    image.setColorFilter(colorTint);
                    textView.setTextColor(colorTint);
                }
                else
                {
                    l.setBackgroundColor(colorBackgroundNormal);
                    image.setColorFilter(colorNormal);
                    textView.setTextColor(colorNormal);
                }
            }
        }
        // The indicator is optional; without one, only the tabs change.
        if (viewIndicator != null)
        {
            viewIndicator.setCurrentTab(tab);
        }
    }

    public float convertDpToPixel(float dp)
    {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so on a 480 dpi screen 48dp becomes 48 * 3 = 144 pixels.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public float convertPixelsToDp(float px)
    {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // This reverses convertDpToPixel: 144 pixels at 480 dpi give 48dp.
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public void setViewIndicator(ViewIndicator viewIndicator)
    {
        this.viewIndicator = viewIndicator;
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
