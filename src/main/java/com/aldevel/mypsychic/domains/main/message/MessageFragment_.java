/*
 * Subclass wiring MessageFragment: it assigns the application and runs injection ahead of the base
 * onCreate, inflates fragment_message when the base gives no view, binds lvMessage and its item
 * click, and dispatches the payment dialog's result after the base handling. The builder creates
 * this subclass so the wiring is not skipped.
 */
package com.aldevel.mypsychic.domains.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.models.Conversation;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires MessageFragment: injection, layout inflation, view binding, the row click and activity
 * results.
 */
public final class MessageFragment_ extends MessageFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This instance's notifier is current while init_ registers the listener and the base
		// onCreate runs; the previous one is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Gives null outside the window between onCreateView and onDestroyView.
		return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_message, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
		// Cleared with the content view so the fragment does not keep a destroyed ListView.
		lvMessage = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		application = MainApplication_.getInstance();
		initInject();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static MessageFragment_.FragmentBuilder_ builder() {
		return new MessageFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		lvMessage = ((ListView) hasViews.internalFindViewById(R.id.fragment_psychic_lv_message));
		// Without the list in the layout no click listener is set and lvMessage stays null.
		if (lvMessage!= null) {
			lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked row's Conversation comes from the adapter at the clicked
					// position, so the adapter must hold Conversation items or the cast fails.
					lvMessageItemClicked(((Conversation) parent.getAdapter().getItem(position)));
				}
			});
		}
		// Runs after lvMessage is assigned, so the base setup can use it.
		initViews();
	}

	/**
	 * MessageFragment's own override runs first (it hands the result to the billing helper), then
	 * the result is dispatched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only the payment request code is dispatched; other codes stop after the base call.
			case REQUEST_CODE_PAYMENT_UNLIMITED_CHAT:
				onResultGetUnlimitedAnswer(resultCode);
				break;
		}
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<MessageFragment_.FragmentBuilder_, MessageFragment>
	{

		@Override
		public MessageFragment build() {
			MessageFragment_ fragment_ = new MessageFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
