/*
 * Fills a profile header from one Psychic: plain text fields, description lines with bold labels,
 * one row per area of speciality, avatar and cover images, and click handlers that either report
 * to an OnCallback or open the video link in WebviewActivity_. Three touch listeners dim their
 * image buttons while a press stays on them. Each listener keeps its own flag field, and the
 * matching click handler undoes the dimming. The view fields stay null until the subclass
 * HeaderDetailLayout_ inflates the layout and binds them, so setData can only run after that.
 */
package com.aldevel.mypsychic.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.domains.webview.WebviewActivity_;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.Speciality;
import com.aldevel.mypsychic.utils.AppUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@EViewGroup(R.layout.layout_header_detail)
public class HeaderDetailLayout extends LinearLayout {

    @ViewById(R.id.layout_header_detail_riv_avatar)
    protected RoundedImageView rivAvatar;
    @ViewById(R.id.layout_header_detail_iv_play_video)
    protected ImageView ivPlayVideo;
    @ViewById(R.id.layout_header_detail_tv_name)
    protected TextView tvName;
    @ViewById(R.id.layout_header_detail_tv_speciality)
    protected TextView tvSpeciality;
    @ViewById(R.id.layout_header_detail_tv_ratings)
    protected TextView tvRatings;
    @ViewById(R.id.layout_header_detail_tv_last_seen)
    protected TextView tvLastSeen;
    @ViewById(R.id.layout_header_detail_tv_slogan)
    protected TextView tvSlogan;
    @ViewById(R.id.layout_header_detail_iv_get_answers_now)
    protected ImageView ivGetAnswersNow;
    @ViewById(R.id.layout_header_detail_tv_reading_tools)
    protected TextView tvReadingTools;
    @ViewById(R.id.layout_header_detail_tv_specialist)
    protected TextView tvSpecialist;
    @ViewById(R.id.layout_header_detail_tv_style)
    protected TextView tvStyle;
    @ViewById(R.id.layout_header_detail_ll_areas_of_speciality)
    protected LinearLayout llAreasOfSpeciality;
    @ViewById(R.id.layout_header_detail_tv_details)
    protected TextView tvDetails;
    @ViewById(R.id.layout_header_detail_iv_watch_my_message)
    protected ImageView ivWatchMyMessage;
    @ViewById(R.id.layout_header_detail_riv_cover)
    protected RoundedImageView rivCover;
    @ViewById(R.id.layout_header_detail_tv_about_title)
    protected TextView tvAboutTitle;
    @ViewById(R.id.layout_header_detail_tv_about)
    protected TextView tvAbout;
    @ViewById(R.id.layout_header_detail_iv_get_answers_now_2)
    protected ImageView ivGetAnswersNow2;
    @ViewById(R.id.layout_header_detail_tv_likes)
    protected TextView tvLikes;
    @ViewById(R.id.layout_header_detail_tv_dislikes)
    protected TextView tvDisLikes;
    /**
     * Shared by both image loads: the view is cleared before each load, images are cached in
     * memory and on disk and scaled down to the target view size, and ic_thumbnail shows while
     * loading, on failure and for an empty URI.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnFail(R.drawable.ic_thumbnail)
            .showImageForEmptyUri(R.drawable.ic_thumbnail)
            .showImageOnLoading(R.drawable.ic_thumbnail)
            .build();
    /**
     * Press flags for the three touch listeners, one per button: set on ACTION_DOWN, and cleared
     * once a press leaves the button or is cancelled.
     */
    private boolean isTagGetAnswersNow;
    private boolean isTagGetAnswersNow2;
    private boolean isTagWatchMyMessage;

    /**
     * Null until setOnCallback is called; until then the answers buttons only play a sound and
     * reset their alpha.
     */
    private OnCallback onCallback;

    public HeaderDetailLayout(Context context) {
        super(context);
    }

    public HeaderDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * psychic, its description and its reviews are dereferenced directly, so none may be null.
     * Listeners are replaced on each call, but speciality rows are only appended, so a second call
     * adds another set below the first.
     */
    public void setData(final Psychic psychic) {
        tvName.setText(psychic.getFullName());
        tvSpeciality.setText(psychic.getSpeciality());
        tvRatings.setText(psychic.getRatings());
        // TextUtils.isEmpty is true for null as well as an empty string, so either case shows the
        // fixed "1 day delivery" text.
        tvLastSeen.setText(TextUtils.isEmpty(psychic.getLastSeenDate()) ? "1 day delivery" : psychic.getLastSeenDate());
        tvSlogan.setText(psychic.getSlogan());

        // The bold span ends at the label's length, e.g. 14 for "Reading Tools:", so the space and
        // the value after it keep the regular face.
        String sReadingTools = String.format("Reading Tools: %s", psychic.getDescription().getReadingTools());
        SpannableStringBuilder sBuilderReadingTools = new SpannableStringBuilder(sReadingTools);
        sBuilderReadingTools.setSpan(typefaceSpanBold, 0, "Reading Tools:".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReadingTools.setText(sBuilderReadingTools, TextView.BufferType.SPANNABLE);

        String sSpecialist = String.format("Specialist: %s", psychic.getDescription().getSpecialist());
        SpannableStringBuilder sBuilderSpecialist = new SpannableStringBuilder(sSpecialist);
        sBuilderSpecialist.setSpan(typefaceSpanBold, 0, "Specialist:".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSpecialist.setText(sBuilderSpecialist, TextView.BufferType.SPANNABLE);

        String sStyle = String.format("Style: %s", psychic.getDescription().getStyle());
        SpannableStringBuilder sBuilderStyle = new SpannableStringBuilder(sStyle);
        sBuilderStyle.setSpan(typefaceSpanBold, 0, "Style:".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStyle.setText(sBuilderStyle, TextView.BufferType.SPANNABLE);

        for (Speciality speciality : psychic.getDescription().getAreasOfSpeciality()) {
            TextView textView = new TextView(getContext());
            // %d needs an integral score; e.g. name "Love" with score 8 gives "• Love - 8/10" plus
            // a newline.
            String sTextView = String.format("• %s - %d/10\n", speciality.getName(), speciality.getScore());
            SpannableStringBuilder sBuilderTextView = new SpannableStringBuilder(sTextView);
            // The end index name.length() + 2 also covers the bullet and its space: for "Love" it
            // is 6, bolding "• Love" and leaving " - 8/10" regular.
            sBuilderTextView.setSpan(typefaceSpanBold, 0, speciality.getName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(sBuilderTextView, TextView.BufferType.SPANNABLE);
            // Width wraps the text, while height is fixed at the value
            // AppUtil.convertSpToPixels(18) returns.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtil.convertSpToPixels(18)));
            textView.setTextColor(Color.parseColor("#696d76"));
            textView.setTextSize(14);
            textView.setTypeface(typefaceRegular);

            llAreasOfSpeciality.addView(textView);
        }

        tvDetails.setText(psychic.getDescription().getDetails());
        // Uses the text before the first space, e.g. "Anna Lee" gives "ABOUT Anna"; a name without
        // spaces is used whole.
        tvAboutTitle.setText(String.format("ABOUT %s", psychic.getFullName().split(" ")[0]));
        // The about text is parsed as HTML, so its markup is rendered rather than shown as raw
        // tags.
        tvAbout.setText(Html.fromHtml(psychic.getAbout()));
        // Concatenating with "" makes the argument a String, so setText takes the CharSequence
        // overload and never one that treats an int as a resource id.
        tvLikes.setText(psychic.getReviews().getLikes() + "");
        tvDisLikes.setText(psychic.getReviews().getDislikes() + "");

        // Both URLs pass through AppUtil.formatUrlImage and the shared options, so each view shows
        // the placeholder until its image arrives.
        ImageLoader.getInstance().displayImage(AppUtil.formatUrlImage(psychic.getAvatar()), rivAvatar, options);
        ImageLoader.getInstance().displayImage(AppUtil.formatUrlImage(psychic.getCoverImage()), rivCover, options);

        // The touch listener returns false, so the view still handles the click on release. A
        // release inside leaves the button at 0.5 alpha, and the click handler sets it back to 1.
        ivGetAnswersNow.setOnTouchListener(ivGetAnswersNowOnTouchListener);
        ivGetAnswersNow.setOnClickListener(view -> {
            AppUtil.playSound(true);
            view.setAlpha(1f);

            if (onCallback != null) {
                onCallback.onAnswersNow();
            }
        });

        ivGetAnswersNow2.setOnTouchListener(ivGetAnswersNow2OnTouchListener);
        // Behaves like the first answers button, but its touch state is tracked in
        // isTagGetAnswersNow2.
        ivGetAnswersNow2.setOnClickListener(view -> {
            AppUtil.playSound(true);
            view.setAlpha(1f);

            if (onCallback != null) {
                onCallback.onAnswersNow();
            }
        });

        ivWatchMyMessage.setOnTouchListener(ivWatchMyMessageOnTouchListener);
        // Reads the video link at click time from the psychic passed to the setData call that set
        // this listener.
        ivWatchMyMessage.setOnClickListener(view -> {
            AppUtil.playSound(true);
            view.setAlpha(1f);

            WebviewActivity_.intent(getContext()).
                    url(psychic.getVideoLink()).
                    start();
        });

        // The play icon and the avatar open the same link but have no touch listener, so they are
        // never dimmed and need no alpha reset.
        ivPlayVideo.setOnClickListener(view -> {
            AppUtil.playSound(true);

            WebviewActivity_.intent(getContext()).
                    url(psychic.getVideoLink()).
                    start();
        });

        rivAvatar.setOnClickListener(view -> {
            AppUtil.playSound(true);

            WebviewActivity_.intent(getContext()).
                    url(psychic.getVideoLink()).
                    start();
        });
    }

    /**
     * Replaces any earlier callback; passing null stops the answers buttons from reporting.
     */
    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    // Dims the button while a press that started on it stays inside its bounds.
    private View.OnTouchListener ivGetAnswersNowOnTouchListener = new OnTouchListener() {
        // ACTION_DOWN arms the flag without dimming. Every later event but ACTION_CANCEL dims
        // only while the flag holds and the point lies within the view. Once the finger leaves,
        // the flag stays false until the next ACTION_DOWN, so sliding back in does not dim again.
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isTagGetAnswersNow = true;
            } else {
                // isPastTopLeft checks the lower bounds of both axes and isBeforeBottomRight the upper
                // bounds. Together they mean the point lies within the view's own width and height.
                boolean isPastTopLeft = motionEvent.getX() >= 0 && motionEvent.getY() >= 0;
                // Example: for a view 200 wide and 80 high, a point at (199, 40) is inside, but
                // (200, 40) or (-1, 40) is outside, which drops the flag to false.
                boolean isBeforeBottomRight = motionEvent.getX() < view.getRight() - view.getLeft() && motionEvent.getY() < view.getBottom() - view.getTop();
                boolean isInside = isPastTopLeft && isBeforeBottomRight;

                // ACTION_UP is treated like a move, so a release inside keeps the 0.5 alpha until
                // the click handler restores it.
                boolean pressed = isTagGetAnswersNow && isInside && motionEvent.getAction() != MotionEvent.ACTION_CANCEL;
                if (pressed) {
                    view.setAlpha(0.5f);
                } else {
                    view.setAlpha(1f);
                }

                isTagGetAnswersNow = pressed;
            }

            // Returning false lets the view's own touch handling run, and that handling is what
            // delivers the click.
            return false;
        }
    };

    /**
     * Same logic as ivGetAnswersNowOnTouchListener, for the second answers button and its
     * isTagGetAnswersNow2 flag.
     */
    private OnTouchListener ivGetAnswersNow2OnTouchListener = new OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isTagGetAnswersNow2 = true;
            } else {
                boolean isPastTopLeft = motionEvent.getX() >= 0 && motionEvent.getY() >= 0;
                boolean isBeforeBottomRight = motionEvent.getX() < view.getRight() - view.getLeft() && motionEvent.getY() < view.getBottom() - view.getTop();
                boolean isInside = isPastTopLeft && isBeforeBottomRight;

                boolean pressed = isTagGetAnswersNow2 && isInside && motionEvent.getAction() != MotionEvent.ACTION_CANCEL;
                if (pressed) {
                    view.setAlpha(0.5f);
                } else {
                    view.setAlpha(1f);
                }

                isTagGetAnswersNow2 = pressed;
            }

            return false;
        }
    };

    /**
     * Same logic again, for the watch-message button and its isTagWatchMyMessage flag.
     */
    private OnTouchListener ivWatchMyMessageOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isTagWatchMyMessage = true;
            } else {
                boolean isPastTopLeft = motionEvent.getX() >= 0 && motionEvent.getY() >= 0;
                boolean isBeforeBottomRight = motionEvent.getX() < view.getRight() - view.getLeft() && motionEvent.getY() < view.getBottom() - view.getTop();
                boolean isInside = isPastTopLeft && isBeforeBottomRight;

                boolean pressed = isTagWatchMyMessage && isInside && motionEvent.getAction() != MotionEvent.ACTION_CANCEL;
                if (pressed) {
                    view.setAlpha(0.5f);
                } else {
                    view.setAlpha(1f);
                }

                isTagWatchMyMessage = pressed;
            }

            return false;
        }
    };

    /**
     * Field initialisers run inside the constructor after super(context) returns, so
     * getResources() works here even though these fields come after the listeners. Every bold
     * range in setData reuses this one span.
     */
    private CalligraphyTypefaceSpan typefaceSpanBold = new CalligraphyTypefaceSpan(TypefaceUtils.load(getResources().getAssets(), "fonts/DINRoundOT-Bold.otf"));
    private Typeface typefaceRegular = TypefaceUtils.load(getResources().getAssets(), "fonts/DINRoundOT.otf");

    /**
     * Fired by either answers button, and only when a callback has been set.
     */
    public interface OnCallback {
        void onAnswersNow();
    }
}
