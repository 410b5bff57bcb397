/*
 * Extends DetailActivity with its setup steps. At creation it registers for view-change events,
 * takes the application instance, reads the psychic from the intent and runs initInject, all
 * before the parent onCreate. Setting the content view afterwards fires the notifier, whose
 * callback looks up the toolbar and header views and calls initViews, so views are bound only
 * after injection. Activity results are routed by request code, and the nested builder makes
 * intents that carry the psychic under the key the activity reads.
 */
package com.aldevel.mypsychic.domains.detail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.widgets.AppToolbar;
import com.aldevel.mypsychic.widgets.HeaderDetailLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires DetailActivity: the psychic extra, view binding and activity results.
 */
public final class DetailActivity_ extends DetailActivity implements HasViews, OnViewChangedListener {


	/**
	 * Key shared by injectExtras_, which reads it, and IntentBuilder_.psychic, which writes it; if
	 * only one side changes, the field is never filled.
	 */
	public static final String PSYCHIC_EXTRA = "psychic";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ registers this activity with whichever notifier is current, so this instance's
		// notifier is made current first and the previous one is put back after the parent
		// onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set last, so onViewChanged sees the fields that init_ already filled.
		setContentView(R.layout.activity_detail);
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
		// Each overload notifies after the parent call, so any content change binds the fields
		// again and reruns initViews.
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

	public static DetailActivity_.IntentBuilder_ intent(Context context) {
		return new DetailActivity_.IntentBuilder_(context);
	}

	public static DetailActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new DetailActivity_.IntentBuilder_(fragment);
	}

	public static DetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new DetailActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		toolbar = ((AppToolbar) hasViews.internalFindViewById(R.id.activity_detail_toolbar));
		headerDetailLayout = ((HeaderDetailLayout) hasViews.internalFindViewById(R.id.activity_detail_header_detail));
		initViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		// With no bundle or no key, psychic keeps whatever value it already had.
		if (extras_!= null) {
			if (extras_.containsKey(PSYCHIC_EXTRA)) {
				psychic = ((Psychic) extras_.getSerializable(PSYCHIC_EXTRA));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A replacing intent overwrites psychic only when it carries the key.
		injectExtras_();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only REQUEST_CODE_GET_YOUR_ANSWER is routed; other codes stop after the parent call.
		switch (requestCode) {
			case REQUEST_CODE_GET_YOUR_ANSWER:
				onResultGetAnswer(resultCode);
				break;
		}
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<DetailActivity_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, DetailActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), DetailActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), DetailActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Tries the support fragment, then the framework fragment, then an Activity context,
			// so the result comes back to whichever one started it. A plain Context cannot receive
			// results, so it just starts the activity and the request code is dropped.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						Activity activity = ((Activity) context);
						ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

		public DetailActivity_.IntentBuilder_ psychic(Psychic psychic) {
			// Stored under PSYCHIC_EXTRA as a Serializable, which injectExtras_ reads back with
			// getSerializable.
			return super.extra(PSYCHIC_EXTRA, psychic);
		}

	}

}
