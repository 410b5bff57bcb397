/*
 * Shows psychics in a ListView and opens a detail screen when a row is tapped. After
 * AndroidAnnotations sets the application field, initInject builds a PsychicComponent that assigns
 * the presenter. initViews then creates the row adapter and asks the presenter to load, so the
 * presenter must already be injected by that point. On success the presenter calls
 * getPsychicsSuccessful, which fills the adapter, stores the list in Constants.listPsychics and
 * binds the adapter to the ListView.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldevel.mypsychic.MainApplication;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.domains.base.BaseFragment;
import com.aldevel.mypsychic.domains.detail.DetailActivity_;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import ru.terrakok.cicerone.Navigator;

@EFragment(R.layout.fragment_psychic)
public class PsychicFragment extends BaseFragment<PsychicView, PsychicPresenter> implements PsychicView {

    @ViewById(R.id.fragment_psychic_lv_psychic)
    protected ListView lvPsychic;

    @Inject
    protected PsychicPresenter presenter;

    @App
    protected MainApplication application;

    private QuickAdapter<Psychic> psychicQuickAdapter;

    /**
     * Shared by both images in every row. Images are cached in memory and on disk and scaled
     * exactly to the view. ic_thumbnail shows while loading, on failure and for an empty URI.
     * resetViewBeforeLoading clears a recycled row's old image before the new one loads.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnFail(R.drawable.ic_thumbnail).showImageForEmptyUri(R.drawable.ic_thumbnail).showImageOnLoading(R.drawable.ic_thumbnail).build();

    @AfterInject
    protected void initInject() {
        // Relies on the @App application field, which @AfterInject guarantees is set; build()
        // throws IllegalStateException if either required dependency is missing.
        DaggerPsychicComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .activityModule(new ActivityModule(getActivity()))
                .build().inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // convert runs for each row shown, possibly on a recycled view, so every text and image is
        // set on each call.
        psychicQuickAdapter = new QuickAdapter<Psychic>(getContext(), R.layout.item_layout_psychic) {
            @Override
            protected void convert(BaseAdapterHelper helper, Psychic psychic) {
                helper.setText(R.id.item_layout_psychic_tv_name, psychic.getFullName());
                helper.setText(R.id.item_layout_psychic_tv_introduction, psychic.getIntroduction());
                helper.setText(R.id.item_layout_psychic_tv_speciality, psychic.getSpeciality());
                helper.setText(R.id.item_layout_psychic_tv_ratings, psychic.getRatings());
                // TextUtils.isEmpty covers both null and "", and either case shows the fixed text
                // "1 day delivery".
                helper.setText(R.id.item_layout_psychic_tv_last_seen, TextUtils.isEmpty(psychic.getLastSeenDate()) ? "1 day delivery" : psychic.getLastSeenDate());

                RoundedImageView rivAvatar = helper.getView(R.id.item_layout_psychic_riv_avatar);
                // Raw avatar and icon values go through AppUtil.formatUrlImage before loading.
                ImageLoader.getInstance().displayImage(AppUtil.formatUrlImage(psychic.getAvatar()), rivAvatar, options);

                RoundedImageView rivIcon = helper.getView(R.id.item_layout_psychic_riv_icon);
                ImageLoader.getInstance().displayImage(AppUtil.formatUrlImage(psychic.getIcon()), rivIcon, options);
            }
        };
        // Results arrive later through getPsychicsSuccessful or getPsychicsFailed, so the adapter
        // above must exist before this call.
        presenter.getPsychics();
    }

    @ItemClick(R.id.fragment_psychic_lv_psychic)
    public void lvPsychicItemClicked(Psychic psychic) {
        AppUtil.playSound(true);
        DetailActivity_.intent(this)
                .psychic(psychic)
                .start();
    }

    @Override
    public PsychicPresenter createPresenter() {
        return presenter;
    }

    @Override
    public Navigator getNavigator() {
        return null;
    }

    @Override
    public void showLoading() {
        showProgressLoading();
    }

    @Override
    public void hideLoading() {
        hideProgressLoading();
    }

    @Override
    public void getPsychicsSuccessful(List<Psychic> psychics) {
        // Clearing before addAll replaces the rows, so a repeated load does not duplicate entries.
        psychicQuickAdapter.clear();
        psychicQuickAdapter.addAll(psychics);

        // Stores the received list object itself in the static field, not a copy.
        Constants.listPsychics = psychics;
        // Binds the adapter again on every successful load.
        lvPsychic.setAdapter(psychicQuickAdapter);
    }

    @Override
    public void getPsychicsFailed(Throwable reason) {

    }
}
