/*
 * Checks that TabViewBottom, linked to a ViewIndicator, styles the clicked tab as current and the
 * other as normal, and reports each change to its listener. Each tab is a LinearLayout with an
 * ImageView at index 0 and a TextView at index 1. The indicator has one child per tab, whose
 * background is tinted with a filter.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * TabViewBottom with its linked ViewIndicator, set up as the main screen sets them up.
 */
@RunWith(BackendTestRunner.class)
public class TabViewTest {
    /**
     * All four colours differ, so each assertion shows which state a view is in and which colour
     * role it took.
     */
    private static final int NORMAL = Color.GRAY;
    private static final int TINT = Color.WHITE;
    private static final int BACKGROUND_NORMAL = Color.BLUE;
    private static final int BACKGROUND_ACTIVE = Color.BLACK;

    private TabViewBottom tabs;
    private ViewIndicator indicator;

    @Test
    public void clickedTabBecomesCurrent() {
        Context context = RuntimeEnvironment.getApplication();
        indicator = new ViewIndicator(context);
        // The indicator is given three dots, one for each of the three tabs set up below.
        indicator.init(3, NORMAL, TINT);
        tabs = new TabViewBottom(context);
        tabs.init(new Integer[]{R.drawable.ic_tab_psychics, R.drawable.ic_tab_messages, R.drawable.ic_tab_messages},
                new String[]{"Psychics", "Messages", "More"}, NORMAL, TINT, BACKGROUND_NORMAL, BACKGROUND_ACTIVE);
        // Linking the indicator means a click on a tab also moves the highlighted dot.
        tabs.setViewIndicator(indicator);
        List<Integer> changes = new ArrayList<>();
        // Each tab change appends the new index, so the list records the order of changes.
        tabs.setOnTabChangeListener(changes::add);

        // Tab 1 is clicked first, so the first check sees a move away from the start state.
        tabs.getChildAt(1).performClick();
        assertCurrent(1, 0);
        tabs.getChildAt(0).performClick();
        assertCurrent(0, 1);
        // Two clicks give exactly two changes, in click order.
        assertEquals(Arrays.asList(1, 0), changes);
    }

    /**
     * PorterDuffColorFilter compares equal by colour and mode, so these checks cover the whole
     * tint. Tabs use SRC_ATOP on the icon, and indicator dots use MULTIPLY on their background.
     */
    private void assertCurrent(int current, int other) {
        LinearLayout active = (LinearLayout) tabs.getChildAt(current);
        assertEquals(BACKGROUND_ACTIVE, ((ColorDrawable) active.getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(TINT, PorterDuff.Mode.SRC_ATOP), ((ImageView) active.getChildAt(0)).getColorFilter());
        assertEquals(TINT, ((TextView) active.getChildAt(1)).getCurrentTextColor());
        LinearLayout normal = (LinearLayout) tabs.getChildAt(other);
        assertEquals(BACKGROUND_NORMAL, ((ColorDrawable) normal.getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(NORMAL, PorterDuff.Mode.SRC_ATOP), ((ImageView) normal.getChildAt(0)).getColorFilter());
        assertEquals(NORMAL, ((TextView) normal.getChildAt(1)).getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(TINT, PorterDuff.Mode.MULTIPLY), indicator.getChildAt(current).getBackground().getColorFilter());
        assertEquals(new PorterDuffColorFilter(NORMAL, PorterDuff.Mode.MULTIPLY), indicator.getChildAt(other).getBackground().getColorFilter());
    }
}
