/*
 * Subclass of HeaderDetailLayout that inflates layout_header_detail into itself and assigns each
 * of its @ViewById fields. Each constructor registers the instance on its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * and the notifier calls onViewChanged to look up the child views. Views created in code should
 * come from build, which calls onFinishInflate itself, while XML inflation reaches onFinishInflate
 * through the framework after the constructor.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeaderDetailLayout_
    extends HeaderDetailLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeated onFinishInflate call from adding a second copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Fired by onFinishInflate; init_ registers this instance on it, so the binding reaches only
     * this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HeaderDetailLayout_(Context context) {
        super(context);
        init_();
    }

    public HeaderDetailLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Views created in code get no onFinishInflate call from an XML inflater, so it runs here and
     * the fields are bound before the instance is returned.
     */
    public static HeaderDetailLayout build(Context context) {
        HeaderDetailLayout_ instance = (new HeaderDetailLayout_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // inflate attaches the children to this view, and the notifier has to fire after that
            // so onViewChanged can find them.
            inflate(getContext(), com.aldevel.mypsychic.R.layout.layout_header_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in for the call and the previous one put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a wrong view type fails at the explicit cast in
        // onViewChanged.
        return ((T)findViewById(id));
    }

    /**
     * Same as build(Context), but also passes the attributes on to the constructor.
     */
    public static HeaderDetailLayout build(Context context, AttributeSet attrs) {
        HeaderDetailLayout_ instance = (new HeaderDetailLayout_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, which leaves that field
        // null, and setData would then fail on it.
        rivAvatar = ((RoundedImageView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_riv_avatar));
        ivPlayVideo = ((ImageView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_iv_play_video));
        tvName = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_name));
        tvSpeciality = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_speciality));
        tvRatings = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_ratings));
        tvLastSeen = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_last_seen));
        tvSlogan = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_slogan));
        ivGetAnswersNow = ((ImageView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_iv_get_answers_now));
        tvReadingTools = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_reading_tools));
        tvSpecialist = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_specialist));
        tvStyle = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_style));
        llAreasOfSpeciality = ((LinearLayout) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_ll_areas_of_speciality));
        tvDetails = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_details));
        ivWatchMyMessage = ((ImageView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_iv_watch_my_message));
        rivCover = ((RoundedImageView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_riv_cover));
        tvAboutTitle = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_about_title));
        tvAbout = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_about));
        ivGetAnswersNow2 = ((ImageView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_iv_get_answers_now_2));
        tvLikes = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_likes));
        tvDisLikes = ((TextView) hasViews.internalFindViewById(com.aldevel.mypsychic.R.id.layout_header_detail_tv_dislikes));
    }

}
