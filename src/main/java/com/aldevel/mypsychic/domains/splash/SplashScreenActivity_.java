/*
 * Subclass wiring SplashScreenActivity: injection runs before the base onCreate, the layout is set
 * afterwards, and every setContentView variant fires the notifier so onViewChanged binds view1 to
 * view4 and calls initViews. Results for REQUEST_CODE_EMAIL go to onResult after the base
 * handling, and IntentBuilder_ starts this subclass.
 */
package com.aldevel.mypsychic.domains.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires SplashScreenActivity: injection, view binding and the account picker result.
 */
public final class SplashScreenActivity_ extends SplashScreenActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is current only while init_ and the base onCreate run.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after the old notifier is restored; the notification still reaches onViewChanged
		// because it calls this instance's notifier directly.
		setContentView(R.layout.activity_splash_screen);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Looks up in the activity's window, so it returns null before a content view is set.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		application = MainApplication_.getInstance();
		initInject();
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

	public static SplashScreenActivity_.IntentBuilder_ intent(Context context) {
		return new SplashScreenActivity_.IntentBuilder_(context);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		view1 = hasViews.internalFindViewById(R.id.view1);
		view2 = hasViews.internalFindViewById(R.id.view2);
		view3 = hasViews.internalFindViewById(R.id.view3);
		view4 = hasViews.internalFindViewById(R.id.view4);
		// Runs after the four views are assigned; it runs again if setContentView is called again.
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Other request codes end after the base call.
			case REQUEST_CODE_EMAIL:
				onResult(resultCode, data);
				break;
		}
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<SplashScreenActivity_.IntentBuilder_>
	{

		public IntentBuilder_(Context context) {
			super(context, SplashScreenActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Only an Activity can receive a result; from any other context the intent starts
			// normally, the request code is dropped and no result comes back.
			if (context instanceof Activity) {
				Activity activity = ((Activity) context);
				ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}

	}

}
