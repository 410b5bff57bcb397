package com.aldevel.mypsychic.domains.webview;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.widgets.AppToolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the page at the given url (video link, terms of service, privacy policy). The toolbar's
 * back icon or the back key closes it.
 */
@EActivity(R.layout.activity_webview)
public class WebviewActivity extends AppCompatActivity {

    @Extra
    protected String url;

    @ViewById(R.id.activity_webview_toolbar)
    protected AppToolbar toolbar;

    @ViewById(R.id.activity_webview_wv_content)
    protected WebView webView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @AfterViews
    public void initViews() {
        toolbar.setup(this, "", R.drawable.ic_back);
        toolbar.setOnLeftListener(view -> finish());

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
