/*
 * Extends the chat activity with its startup wiring: it reads the psychic and the update flag from
 * the launching intent, restores them and the conversation from saved state, binds layout views
 * and click handlers, forwards activity and permission results, and builds launch intents.
 * onCreate registers this object on its own view-changed notifier before the superclass runs. That
 * lets the later setContentView call trigger onViewChanged, which looks up every view and then
 * calls initViews. Permission-gated setup passes through ChatActivityPermissionsDispatcher, and a
 * flag tells a first call apart from the dispatcher's call back.
 */
package com.aldevel.mypsychic.domains.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.widgets.AppToolbar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

public final class ChatActivity_ extends ChatActivity implements HasViews, OnViewChangedListener {


	public static final String IS_UPDATE_EXTRA = "isUpdate";
	public static final String PSYCHIC_EXTRA = "psychic";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * True while a showPermissionInitialize call is waiting on the dispatcher; the next call in
	 * that state runs the real setup and clears the flag.
	 */
	private boolean permissionDispatcherCalled_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this activity's notifier so the static registration inside init_ lands on it,
		// then restores the previous notifier once the superclass onCreate has run.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so the application, extras, saved state and initInject are
		// already handled when the superclass's creation code runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Must come after the notifier setup: this override notifies onViewChangedNotifier_, which
		// calls onViewChanged to bind the views.
		setContentView(R.layout.activity_chat);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Order matters: extras are read first and saved state second, so values from a recreated
	 * activity replace the intent's values.
	 */
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		application = MainApplication_.getInstance();
		injectExtras_();
		restoreSavedInstanceState_(savedInstanceState);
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

	public static ChatActivity_.IntentBuilder_ intent(Context context) {
		return new ChatActivity_.IntentBuilder_(context);
	}

	public static ChatActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ChatActivity_.IntentBuilder_(fragment);
	}

	public static ChatActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new ChatActivity_.IntentBuilder_(supportFragment);
	}

	/**
	 * Each lookup casts to the expected widget type, so a layout that puts a different view class
	 * under one of these ids fails with a ClassCastException. Listeners are attached only to views
	 * that were found, and initViews runs last, once every field is set.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		rlActionBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_chat_rl_action_bar));
		toolbar = ((AppToolbar) hasViews.internalFindViewById(R.id.activity_chat_toolbar));
		llInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_chat_ll_info));
		lvChat = ((ListView) hasViews.internalFindViewById(R.id.activity_chat_lv_chat));
		rivAvatar = ((RoundedImageView) hasViews.internalFindViewById(R.id.activity_chat_riv_avatar));
		tvName = ((TextView) hasViews.internalFindViewById(R.id.activity_chat_tv_name));
		tvSpeciality = ((TextView) hasViews.internalFindViewById(R.id.activity_chat_tv_speciality));
		tvRatings = ((TextView) hasViews.internalFindViewById(R.id.activity_chat_tv_ratings));
		tvLastSeen = ((TextView) hasViews.internalFindViewById(R.id.activity_chat_tv_last_seen));
		llAction = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_chat_ll_action));
		edMessage = ((EditText) hasViews.internalFindViewById(R.id.activity_chat_ed_message));
		ivMicro = ((ImageView) hasViews.internalFindViewById(R.id.activity_chat_iv_micro));
		rlContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_chat_rl_content));
		flKeyboard = ((FrameLayout) hasViews.internalFindViewById(R.id.activity_chat_fl_keyboard));
		gifImageView = ((GifImageView) hasViews.internalFindViewById(R.id.activity_chat_giv_loading));
		llRecord = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_chat_ll_record));
		tvRecord = ((TextView) hasViews.internalFindViewById(R.id.activity_chat_tv_record));
		ivRecord = ((ImageView) hasViews.internalFindViewById(R.id.activity_chat_iv_record));
		llSendRecord = ((LinearLayout) hasViews.internalFindViewById(R.id.activity_chat_ll_send_record));
		if (ivMicro!= null) {
			ivMicro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ivMicroClicked(view);
				}
			});
		}
		if (edMessage!= null) {
			edMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					edMessageClicked(view);
				}
			});
			// The listener always returns true, so every editor action on the message field counts
			// as handled, whatever its action id.
			edMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
					onEditorActionsOnEdMessage(textView, actionId);
					return true;
				}
			});
		}
		if (llRecord!= null) {
			llRecord.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					llRecordClicked(view);
				}
			});
		}
		if (llSendRecord!= null) {
			llSendRecord.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					llSendRecordClicked(view);
				}
			});
		}
		initViews();
	}

	/**
	 * Leaves psychic and isUpdate untouched when the intent has no extras or lacks a key, so their
	 * current values stay.
	 */
	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(PSYCHIC_EXTRA)) {
				psychic = ((Psychic) extras_.getSerializable(PSYCHIC_EXTRA));
			}
			if (extras_.containsKey(IS_UPDATE_EXTRA)) {
				isUpdate = extras_.getBoolean(IS_UPDATE_EXTRA);
			}
		}
	}

	/**
	 * Re-reads the extras whenever the intent is replaced, so psychic and isUpdate follow the new
	 * intent.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		injectExtras_();
	}

	/**
	 * The keys match the extra names. No extra carries conversation, so it is saved only here and
	 * survives recreation but not a new launch.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle_) {
		super.onSaveInstanceState(bundle_);
		bundle_.putSerializable("psychic", psychic);
		bundle_.putBoolean("isUpdate", isUpdate);
		bundle_.putSerializable("conversation", conversation);
	}

	/**
	 * A null bundle means a fresh start, so the values from the extras are kept. Otherwise all
	 * three fields are overwritten, and missing entries give null or false.
	 */
	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		if (savedInstanceState!= null) {
			psychic = ((Psychic) savedInstanceState.getSerializable("psychic"));
			isUpdate = savedInstanceState.getBoolean("isUpdate");
			conversation = ((Conversation) savedInstanceState.getSerializable("conversation"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only REQUEST_CODE_GET_ANSWER is handled; other results are ignored.
			case REQUEST_CODE_GET_ANSWER:
				onResultGetAnswer(resultCode);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
		// Clears the flag after the dispatcher has handled the answer, so a denied request does
		// not make the next showPermissionInitialize call skip the check.
		permissionDispatcherCalled_ = false;
	}

	/**
	 * Example: the first call sets the flag and asks the dispatcher. If the permissions are
	 * already granted, the dispatcher calls back here, finds the flag set, clears it and runs the
	 * superclass setup. If they must be requested, the callback comes from
	 * onRequestPermissionsResult instead.
	 */
	@Override
	protected void showPermissionInitialize() {
		if (!permissionDispatcherCalled_) {
			permissionDispatcherCalled_ = true;
			ChatActivityPermissionsDispatcher.showPermissionInitializeWithPermissionCheck(this);
		} else {
			permissionDispatcherCalled_ = false;
			super.showPermissionInitialize();
		}
	}

	/**
	 * Builds the intent that opens this activity; psychic and isUpdate store extras under the same
	 * names injectExtras_ reads.
	 */
	public static class IntentBuilder_
		extends ActivityIntentBuilder<ChatActivity_.IntentBuilder_>
	{

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, ChatActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ChatActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ChatActivity_.class);
			fragmentSupport_ = fragment;
		}

		/**
		 * Tries the most specific launcher first: support fragment, then framework fragment, then
		 * an Activity context. Any other context starts the activity without a request code, so no
		 * result comes back.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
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

		public ChatActivity_.IntentBuilder_ psychic(Psychic psychic) {
			return super.extra(PSYCHIC_EXTRA, psychic);
		}

		public ChatActivity_.IntentBuilder_ isUpdate(boolean isUpdate) {
			return super.extra(IS_UPDATE_EXTRA, isUpdate);
		}

	}

}
