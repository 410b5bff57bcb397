/*
 * Base for Mosby MVP fragments that adds a modal loading dialog with a spinning RotateLoading
 * view. initViews is an empty after-views hook for subclasses to override. showProgressLoading and
 * hideProgressLoading share the one dialog field and are synchronized on the fragment.
 */
package com.aldevel.mypsychic.domains.base;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.widgets.RotateLoading;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>>
    extends MvpFragment<V, P> {

  private Dialog dialog;

  @AfterViews
  public void initViews() {
  }

  /**
   * Same loading dialog as BaseActivity's: each call dismisses the one shown and builds a new one,
   * dismissed by hideProgressLoading.
   */
  public synchronized void showProgressLoading() {
    // Dismissing first keeps one dialog on screen; without it the earlier dialog would stay shown
    // with no reference left to close it.
    hideProgressLoading();
    View view = getLayoutInflater().inflate(R.layout.layout_loading, null);
    RotateLoading rotateloading = (RotateLoading) view.findViewById(R.id.rotate_loading);
    rotateloading.start();
    dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_loading);
    dialog.show();
  }

  public synchronized void hideProgressLoading() {
    // The field is not cleared after dismissing, so isShowing is what keeps a repeated call from
    // dismissing twice.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
