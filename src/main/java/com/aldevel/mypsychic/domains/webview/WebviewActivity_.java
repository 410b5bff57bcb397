/*
 * Subclass that launch intents target. It copies the "url" extra into the parent's field and, once
 * content is set, looks up the toolbar and web view and then runs initViews. onCreate installs its
 * own notifier around init_, which registers this activity as listener and reads the extras, then
 * restores the previous notifier and sets the layout. Each setContentView overload fires the
 * notifier, which calls back onViewChanged. IntentBuilder_ builds the launching intent with the
 * url extra and starts it from a support fragment, an activity or a plain context.
 */
package com.aldevel.mypsychic.domains.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.widgets.AppToolbar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires WebviewActivity: the url extra and view binding.
 */
public final class WebviewActivity_ extends WebviewActivity implements HasViews, OnViewChangedListener {

	public static final String URL_EXTRA = "url";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must wrap init_ so that registerOnViewChangedListener attaches this activity to
		// its own notifier; the previous one is put back after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout last means onViewChanged, and with it initViews, runs only after the
		// url extra was already read.
		setContentView(R.layout.activity_webview);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static WebviewActivity_.IntentBuilder_ intent(Context context) {
		return new WebviewActivity_.IntentBuilder_(context);
	}

	public static WebviewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new WebviewActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Both fields are assigned before initViews is called, because initViews uses them
		// straight away.
		toolbar = ((AppToolbar) hasViews.internalFindViewById(R.id.activity_webview_toolbar));
		webView = ((WebView) hasViews.internalFindViewById(R.id.activity_webview_wv_content));
		initViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		// With no extras or no "url" key, url keeps its current value, which is null on first
		// creation.
		if (extras_!= null) {
			if (extras_.containsKey(URL_EXTRA)) {
				url = extras_.getString(URL_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// A new intent re-reads the url extra, but nothing here reloads the page; only initViews
		// calls loadUrl.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<WebviewActivity_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, WebviewActivity_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), WebviewActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A fragment-based start goes through the fragment, so the result is delivered to it.
			// Otherwise an Activity context starts for a result with lastOptions, and any other
			// context starts without a request code.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					Activity activity = ((Activity) context);
					ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent, lastOptions);
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * Stores the value under the same "url" key that injectExtras_ reads, e.g. url(videoLink)
		 * then start().
		 */
		public WebviewActivity_.IntentBuilder_ url(String url) {
			return super.extra(URL_EXTRA, url);
		}

	}

}
