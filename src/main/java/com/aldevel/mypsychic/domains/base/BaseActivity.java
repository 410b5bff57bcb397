/*
 * Shared base for MVP activities. It wraps the context for Calligraphy fonts, shows or hides one
 * loading dialog and hides the soft keyboard on outside touches. When isNetworkChecking is true,
 * it passes connectivity and Wi-Fi broadcasts to onNetworkChange. The receiver is registered after
 * views are bound and unregistered in onDestroy, so both calls depend on the same
 * isNetworkChecking answer.
 */
package com.aldevel.mypsychic.domains.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.widgets.RotateLoading;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import ru.terrakok.cicerone.Navigator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity
public abstract class BaseActivity<V extends MvpView, P extends BasePresenter<V>>
    extends MvpActivity<V, P> {

  /**
   * The one loading dialog, or null before the first showProgressLoading call.
   */
  private Dialog dialog;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Every resource lookup in this activity goes through the wrapped context, so Calligraphy can
    // apply its fonts.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Returns a new lambda on each call, which drops every command it gets.
   */
  public Navigator getNavigator() {
    // Navigator that ignores all commands
    return command -> {

    };
  }

  /**
   * Each call dismisses the dialog already shown, then builds a new one, so at most one is up and
   * hideProgressLoading dismisses it.
   */
  public synchronized void showProgressLoading() {
    hideProgressLoading();
    View view =
        getLayoutInflater().inflate(com.aldevel.mypsychic.R.layout.layout_loading, null);
    RotateLoading rotateloading = (RotateLoading) view.findViewById(R.id.rotate_loading);
    rotateloading.start();
    dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);
    // The user can't dismiss it with back or an outside tap, so only hideProgressLoading closes
    // it.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_loading);
    dialog.show();
  }

  public synchronized void hideProgressLoading() {
    // The null check covers a hide that comes before any show.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void hideKeyBoard() {
    View currentView = getCurrentFocus();
    if (currentView != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }
  }

  /**
   * Walks the whole view tree from view down. Every non-EditText view gets a listener that hides
   * the keyboard, so text fields keep it when they are touched.
   */
  public void setupHideKeyboardWhenTouchOutside(View view) {

    if (!(view instanceof EditText)) {
      view.setOnTouchListener((v, event) -> {
        hideKeyBoard();
        // Returning false leaves the touch unconsumed, so clicks and scrolling still work.
        return false;
      });
    }

    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View innerView = ((ViewGroup) view).getChildAt(i);
        setupHideKeyboardWhenTouchOutside(innerView);
      }
    }
  }

  /**
   * Must return the same value in initViews and in onDestroy. If not, unregisterReceiver would be
   * called for a receiver that was never registered, and it throws IllegalArgumentException.
   */
  protected abstract boolean isNetworkChecking();

  protected void onNetworkChange(boolean isConnected) {

  }

  protected void onUpdatePlayerId(String oneSignalID) {

  }

  private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Ignores the intent's extras and asks AppUtil for the current state.
      boolean isConnected = AppUtil.isConnectedToNetwork();
      onNetworkChange(isConnected);
    }
  };

  protected void registerBroadcastNetworkStatusReceiver() {
    IntentFilter networkChangeStatusFilter = new IntentFilter();
    networkChangeStatusFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    networkChangeStatusFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    registerReceiver(networkChangeReceiver, networkChangeStatusFilter);
  }

  @AfterViews
  public void initViews() {
    if (isNetworkChecking()) {
      registerBroadcastNetworkStatusReceiver();
    }
  }

  @Override protected void onDestroy() {
    if (isNetworkChecking()) {
      unregisterReceiver(networkChangeReceiver);
    }
    super.onDestroy();
  }

  /**
   * Long comparison giving -1, 0 or 1; for example, compareTo(3, 7) returns -1 and compareTo(7, 7)
   * returns 0.
   */
  public int compareTo(long x, long y) {
    return (x < y) ? -1 : ((x == y) ? 0 : 1);
  }
}
