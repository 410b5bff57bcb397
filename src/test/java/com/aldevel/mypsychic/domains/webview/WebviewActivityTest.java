/*
 * Checks that the web page screen loads the URL from its intent extra with JavaScript on, and that
 * the toolbar's left icon finishes it.
 */
package com.aldevel.mypsychic.domains.webview;

import android.content.Intent;
import android.webkit.WebView;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen loads the URL it is given and its back icon closes it. */
@RunWith(BackendTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void showsTheGivenUrl() {
        // The generated intent builder carries the URL as an extra, as callers in the app would
        // pass it.
        Intent intent = WebviewActivity_.intent(RuntimeEnvironment.getApplication()).url("http://127.0.0.1/video/p2").get();
        WebviewActivity_ page = Robolectric.buildActivity(WebviewActivity_.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.activity_webview_wv_content);
        // Robolectric's WebView shadow records the last URL given to loadUrl without fetching
        // anything.
        assertEquals("http://127.0.0.1/video/p2", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        page.findViewById(R.id.view_toolbar_rl_icon_left).performClick();
        assertTrue(page.isFinishing());
    }
}
