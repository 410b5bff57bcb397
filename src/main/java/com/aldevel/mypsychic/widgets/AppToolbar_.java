/*
 * Subclass of AppToolbar that performs the view injection itself: it inflates view_toolbar into
 * the view once and then fills every @ViewById field by id lookup. The constructor registers the
 * instance as its own view-change listener, onFinishInflate triggers inflation and notification,
 * and onViewChanged performs the binding.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldevel.mypsychic.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppToolbar_ extends AppToolbar implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AppToolbar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * For instances created in code no layout inflater calls onFinishInflate, so it is called here
     * to inflate and bind the children.
     */
    public static AppToolbar build(Context context, AttributeSet attrs) {
        AppToolbar_ instance = new AppToolbar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_toolbar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so the registration lands on
        // it, then restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.view_toolbar);
        this.rlIconLeft = (RelativeLayout) hasViews.internalFindViewById(R.id.view_toolbar_rl_icon_left);
        this.ivIconLeft = (ImageView) hasViews.internalFindViewById(R.id.view_toolbar_iv_icon_left);
        this.tvTitle = (TextView) hasViews.internalFindViewById(R.id.view_toolbar_tv_title);
        this.rlIconRight = (RelativeLayout) hasViews.internalFindViewById(R.id.view_toolbar_rl_icon_right);
        this.ivIconRight = (ImageView) hasViews.internalFindViewById(R.id.view_toolbar_iv_icon_right);
        this.ivLeftDrawable = (ImageView) hasViews.internalFindViewById(R.id.view_toolbar_iv_left_drawable);
    }

}
