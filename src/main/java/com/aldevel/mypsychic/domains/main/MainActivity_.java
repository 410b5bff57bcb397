/*
 * Adds to MainActivity the steps its annotations call for. Creation swaps in this activity's
 * notifier; init_ then registers for view changes, takes the application, reads
 * isShowUnlimitedFromNotify from the intent and runs initInject, all before the parent onCreate.
 * Setting the layout afterwards fires onViewChanged, which binds the drawer, toolbar, indicator
 * and tab bar and then calls initViews. setIntent re-reads the extra, onActivityResult hands the
 * offer code to onResultGetUnlimitedAnswer, and the nested builder writes the extra under the key
 * the activity reads.
 */
package com.aldevel.mypsychic.domains.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.widgets.AppToolbar;
import com.aldevel.mypsychic.widgets.TabViewBottom;
import com.aldevel.mypsychic.widgets.ViewIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires MainActivity: the isShowUnlimitedFromNotify extra, injection, view binding and activity
 * results.
 */
public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

	/**
	 * Key shared by injectExtras_ and the builder's isShowUnlimitedFromNotify method; the two must
	 * match.
	 */
	public static final String IS_SHOW_UNLIMITED_FROM_NOTIFY_EXTRA = "isShowUnlimitedFromNotify";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration in init_ goes to the current notifier, so this one is made current first
		// and the previous one is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after creation so that view binding and initViews find the presenter already
		// injected.
		setContentView(R.layout.activity_main);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		application = MainApplication_.getInstance();
		injectExtras_();
		initInject();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every content change notifies, which rebinds all four views and runs initViews again.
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

	public static MainActivity_.IntentBuilder_ intent(Context context) {
		return new MainActivity_.IntentBuilder_(context);
	}

	public static MainActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new MainActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.activity_main_drawer_layout));
		toolbar = ((AppToolbar) hasViews.internalFindViewById(R.id.activity_main_toolbar));
		viewIndicator = ((ViewIndicator) hasViews.internalFindViewById(R.id.activity_main_view_indicator));
		tabViewBottom = ((TabViewBottom) hasViews.internalFindViewById(R.id.activity_main_tab_view_bottom));
		initViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// A missing bundle or key leaves the flag as it was, for example false on a plain
			// launch.
			if (extras_.containsKey(IS_SHOW_UNLIMITED_FROM_NOTIFY_EXTRA)) {
				isShowUnlimitedFromNotify = extras_.getBoolean(IS_SHOW_UNLIMITED_FROM_NOTIFY_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		injectExtras_();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parent call comes first so the billing helper sees the result; the offer code is
		// then dispatched whatever the helper did with it.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_PAYMENT_UNLIMITED_CHAT:
				onResultGetUnlimitedAnswer(resultCode);
				break;
		}
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, MainActivity_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), MainActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Support fragment first, then an Activity context; a plain Context starts the screen
			// without a result, so the request code is lost.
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

		public MainActivity_.IntentBuilder_ isShowUnlimitedFromNotify(boolean isShowUnlimitedFromNotify) {
			// Stores a boolean, which injectExtras_ reads back with getBoolean.
			return super.extra(IS_SHOW_UNLIMITED_FROM_NOTIFY_EXTRA, isShowUnlimitedFromNotify);
		}

	}

}
