/*
 * Adds view wiring to LetTheJourneyBeginDialog, which is an activity. Creation registers for
 * view-change events, runs the parent onCreate and then sets its layout. That fires onViewChanged,
 * which keeps the action image, routes clicks on it and on the close view to ivActionClicked and
 * ivCloseClicked, and calls initViews. The nested builder starts it from an Activity or a support
 * fragment, optionally for a result.
 */
package com.aldevel.mypsychic.domains.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldevel.mypsychic.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires LetTheJourneyBeginDialog: view binding and the action and close clicks.
 */
public final class LetTheJourneyBeginDialog_ extends LetTheJourneyBeginDialog implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ registers with the current notifier, so this instance's notifier is installed
		// first and the previous one is reinstated after the parent onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after creation triggers onViewChanged.
		setContentView(R.layout.dialog_let_the_journey_begin);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each content change notifies, so ivAction is looked up again and initViews repeats.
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

	public static LetTheJourneyBeginDialog_.IntentBuilder_ intent(Context context) {
		return new LetTheJourneyBeginDialog_.IntentBuilder_(context);
	}

	public static LetTheJourneyBeginDialog_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new LetTheJourneyBeginDialog_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ivAction = ((ImageView) hasViews.internalFindViewById(R.id.dialog_let_the_journey_begin_iv_btn_action));
		// The close image is held only long enough to attach its handler.
		View ivClose = hasViews.internalFindViewById(R.id.dialog_let_the_journey_begin_iv_close);
		// Handlers are attached only when the view exists in the layout; an absent id is simply
		// skipped.
		if (ivAction!= null) {
			ivAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ivActionClicked(view);
				}
			});
		}
		if (ivClose!= null) {
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ivCloseClicked(view);
				}
			});
		}
		// Runs after binding so that ivAction is available to initViews.
		initViews();
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<LetTheJourneyBeginDialog_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, LetTheJourneyBeginDialog_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), LetTheJourneyBeginDialog_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Support fragment first, then an Activity context; a plain Context cannot return a
			// result, so it only starts the screen and drops the request code.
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

	}

}
