/*
 * Subclass wiring PsychicFragment: injection before the base onCreate, fragment_psychic inflated
 * as a fallback view, and lvPsychic bound with its row click once the view is created. Unlike the
 * other two fragments here, it forwards no activity results.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.models.Psychic;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires PsychicFragment: injection, layout inflation, view binding and the row click.
 */
public final class PsychicFragment_ extends PsychicFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this instance's notifier so the listener registered in init_ lands on it, and
		// restores the old one after the base onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Null whenever no content view is held.
		return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Fallback inflation when the base creates no view; attachToRoot is false because the
			// fragment's view is added to the container later.
			contentView_ = inflater.inflate(R.layout.fragment_psychic, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
		// Dropped together with the content view so no stale list outlives it.
		lvPsychic = null;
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

	public static PsychicFragment_.FragmentBuilder_ builder() {
		return new PsychicFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		lvPsychic = ((ListView) hasViews.internalFindViewById(R.id.fragment_psychic_lv_psychic));
		if (lvPsychic!= null) {
			lvPsychic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter must return Psychic objects, or this cast throws.
					lvPsychicItemClicked(((Psychic) parent.getAdapter().getItem(position)));
				}
			});
		}
		// Called only after lvPsychic and its listener are set.
		initViews();
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<PsychicFragment_.FragmentBuilder_, PsychicFragment>
	{

		@Override
		public PsychicFragment build() {
			PsychicFragment_ fragment_ = new PsychicFragment_();
			// Any arguments added through the builder are attached before the fragment is
			// returned.
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
