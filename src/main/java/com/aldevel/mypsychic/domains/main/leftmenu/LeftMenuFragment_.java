/*
 * Subclass that does the LeftMenuFragment wiring: it sets the application and injects before the
 * base onCreate, inflates fragment_left_menu when the base returns no view, binds the four menu
 * rows to their click methods once the view exists, and forwards the payment dialog's result.
 * FragmentBuilder_ returns this subclass so the wiring applies.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires LeftMenuFragment: injection, layout inflation, the menu row clicks and activity results.
 */
public final class LeftMenuFragment_ extends LeftMenuFragment implements HasViews, OnViewChangedListener {

	/**
	 * Per-instance notifier, so listeners registered in init_ are told only about this fragment's
	 * views.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this notifier globally for init_ and the base onCreate, then the previous one
		// is restored so later components do not register here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null before onCreateView and after onDestroyView, so lookups then find nothing.
		return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// The base returned no view, so the layout is inflated here without attaching it; the
		// fragment's container receives it later.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_left_menu, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		application = MainApplication_.getInstance();
		initInject();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding happens here, after the view exists, which is why onViewChanged can find the
		// rows.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static LeftMenuFragment_.FragmentBuilder_ builder() {
		return new LeftMenuFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		View tvGetUnlimitedAnswers = hasViews.internalFindViewById(R.id.fragment_left_menu_tv_get_unlimited_answers);
		View tvTermsOfService = hasViews.internalFindViewById(R.id.fragment_left_menu_tv_terms_of_service);
		View tvPrivacyPolicy = hasViews.internalFindViewById(R.id.fragment_left_menu_tv_privacy_policy);
		View tvLogOut = hasViews.internalFindViewById(R.id.fragment_left_menu_tv_log_out);
		// Missing rows are skipped rather than failing.
		if (tvGetUnlimitedAnswers!= null) {
			tvGetUnlimitedAnswers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tvGetUnlimitedAnswersClicked();
				}
			});
		}
		if (tvTermsOfService!= null) {
			tvTermsOfService.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tvTermsOfServiceClicked();
				}
			});
		}
		if (tvPrivacyPolicy!= null) {
			tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tvPrivacyPolicyClicked();
				}
			});
		}
		if (tvLogOut!= null) {
			tvLogOut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tvLogOutClicked();
				}
			});
		}
		// Called after the listeners are set; in LeftMenuFragment this also starts the billing
		// helper setup.
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base override runs before dispatch, so the billing helper sees the result before
		// onResultGetUnlimitedAnswer.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_PAYMENT_UNLIMITED_CHAT:
				onResultGetUnlimitedAnswer(resultCode);
				break;
		}
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<LeftMenuFragment_.FragmentBuilder_, LeftMenuFragment>
	{

		@Override
		public LeftMenuFragment build() {
			LeftMenuFragment_ fragment_ = new LeftMenuFragment_();
			// args is the bundle collected by the builder.
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
