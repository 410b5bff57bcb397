/*
 * Splash screen that plays a looping animation on four views while it signs the user in.
 * initInject fills the presenter, which initViews and createPresenter then read. initViews starts
 * the animations and then follows one of two paths. If the presenter reports a stored login, it
 * either renews the token or fetches the profile and device. Otherwise it opens the Google account
 * picker, whose result is sent to signupOrSignin. lastTime marks when each request starts, so
 * loginSuccessful can keep the splash visible for at least TIME_SHOW ms before it opens the main
 * screen and finishes.
 */
package com.aldevel.mypsychic.domains.splash;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.aldevel.mypsychic.MainApplication;
import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.domains.base.BaseActivity;
import com.aldevel.mypsychic.domains.main.MainActivity_;
import com.aldevel.mypsychic.infrastructures.ActivityModule;
import com.aldevel.mypsychic.models.requests.LoginRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.utils.AppUtil;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import ru.terrakok.cicerone.Navigator;

@EActivity(R.layout.activity_splash_screen)
public class SplashScreenActivity extends BaseActivity<SplashScreenView, SplashScreenPresenter> implements SplashScreenView {

    /**
     * Minimum time in milliseconds the splash stays visible, counted from the start of the sign-in
     * request.
     */
    public static final int TIME_SHOW = 3000;
    public static final int REQUEST_CODE_EMAIL = 1000;
    /**
     * Passed to TranslateAnimation as absolute values, so it is a pixel offset.
     */
    public static final int ANIMATION_DISTANCE = 25;
    /**
     * Start time of the current sign-in request; loginSuccessful measures elapsed time from it.
     */
    private long lastTime;
    @App
    protected MainApplication application;
    @Inject
    protected SplashScreenPresenter presenter;

    @ViewById(R.id.view1)
    protected View view1;

    @ViewById(R.id.view2)
    protected View view2;

    @ViewById(R.id.view3)
    protected View view3;

    @ViewById(R.id.view4)
    protected View view4;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * delayed navigation runs there.
     */
    private Handler uiHandler = new Handler();

    @AfterInject
    protected void initInject() {
        // Builds a new component each time it runs. The ActivityModule wraps this activity, and
        // the builder supplies the default NavigationModule.
        DaggerSplashScreenComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();


        // The signs choose each view's direction. For example, view1 shifts by -25,-25 and rotates
        // 90 degrees, while view4 shifts by +25,+25 and also rotates 90 degrees.
        applyAnimation(view1, -ANIMATION_DISTANCE, -ANIMATION_DISTANCE, 90, 1000, true);
        applyAnimation(view2, ANIMATION_DISTANCE, -ANIMATION_DISTANCE, -90, 1000, true);
        applyAnimation(view3, -ANIMATION_DISTANCE, ANIMATION_DISTANCE, -90, 1000, true);
        applyAnimation(view4, ANIMATION_DISTANCE, ANIMATION_DISTANCE, 90, 1000, true);

        if (presenter.isHasLogin()) {
            // On both branches lastTime is set before the request, so the minimum display time
            // covers the network call.
            if (presenter.isReNew()){
                lastTime = System.currentTimeMillis();
                presenter.reNewToken();
            }else {
                lastTime = System.currentTimeMillis();
                presenter.getProfileAndDevice();
            }
        } else {
            try {
                //check existing Google account, and auto-select if there is only one.
                Intent googlePicker = AccountPicker.newChooseAccountIntent(null, null,
                        new String[]{"com.google"},
                        false, null, null, null, null);
                startActivityForResult(googlePicker, REQUEST_CODE_EMAIL);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Google account not found", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @OnActivityResult(REQUEST_CODE_EMAIL)
    protected void onResult(int resultCode, final Intent intent) {
        // Any result other than OK, for example a cancelled picker, closes the splash.
        if (resultCode == RESULT_OK) {
            lastTime = System.currentTimeMillis();
            // The chosen account name is sent as the request's guid.
            String guest = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setGuid(guest);
            presenter.signupOrSignin(loginRequest);
        } else {
            finish();
        }
    }

    /**
     * Splits time into fifths: move out, rotate, move back. With time 1000, the move runs from 0
     * to 200 ms, the rotation from 200 to 800 ms and the return from 800 to 1000 ms.
     */
    private void applyAnimation(View activeView, float moveX, float moveY, float angle, int time, boolean flashing) {
        TranslateAnimation moveToCenter = new TranslateAnimation(0, moveX, 0, moveY);
        moveToCenter.setDuration((time / 5));
        moveToCenter.setFillEnabled(true);
        moveToCenter.setFillAfter(true);
        moveToCenter.setRepeatCount(0);

        int pivotWidth = AppUtil.convertDpToPixels(20);
        int pivotHeight = AppUtil.convertDpToPixels(20);

        // The pivot is half of a 20dp box, shifted by the move offset. At 1px per dp and moveX
        // -25, the pivot x is -25 + 10 = -15.
        RotateAnimation rotate = new RotateAnimation(0, angle, moveX + pivotWidth / 2, moveY + pivotHeight / 2);
        rotate.setStartOffset((time / 5));
        rotate.setDuration((time / 5) * 3);
        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        rotate.setRepeatCount(0);

        // Fill-after keeps the first move applied, and the set combines the transforms, so this
        // opposite move brings the view back to a net offset of zero.
        TranslateAnimation moveToNormal = new TranslateAnimation(0, -moveX, 0, -moveY);
        moveToNormal.setDuration((time / 5));
        moveToNormal.setStartOffset((time / 5) * 4);
        moveToNormal.setFillEnabled(true);
        moveToNormal.setFillAfter(true);
        moveToNormal.setRepeatCount(0);

        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet moveFullSet = new AnimationSet(false);
        moveFullSet.addAnimation(moveToCenter);
        moveFullSet.addAnimation(rotate);
        moveFullSet.addAnimation(moveToNormal);


        moveFullSet.setFillEnabled(true);
        moveFullSet.setFillAfter(true);
        moveFullSet.setRepeatMode(Animation.RESTART);
        moveFullSet.setRepeatCount(Animation.INFINITE);
        moveFullSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When flashing is true, a finished set is reset and restarted, so the loop
                // continues even if the set ends.
                if (flashing) {
                    animation.reset();
                    animation.startNow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        activeView.startAnimation(moveFullSet);
    }

    @Override
    protected boolean isNetworkChecking() {
        // Returns true to opt this screen into the base class's network check.
        return true;
    }

    @Override
    public Navigator getNavigator() {
        return super.getNavigator();
    }

    @NonNull
    @Override
    public SplashScreenPresenter createPresenter() {
        // Returns the injected instance, so initInject must have filled the field before this is
        // called.
        return presenter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void loginSuccessful(AuthResponse authResponse) {
        // Despite the name, this holds elapsed time. For example, if the request took 1200 ms,
        // navigation is delayed by 3000 - 1200 = 1800 ms. At 3000 ms or more, it navigates at
        // once.
        long remainTime = System.currentTimeMillis() - lastTime;
        if (remainTime >= TIME_SHOW) {
            MainActivity_.intent(this).start();
            finish();
        } else {
            uiHandler.postDelayed(() -> {
                // Skips the navigation if the activity was already closing during the delay.
                if (!isFinishing()) {
                    MainActivity_.intent(this).start();
                    finish();
                }
            }, TIME_SHOW - remainTime);
        }
    }

    @Override
    public void loginFailed(Throwable e) {
    }

    @Override
    protected void onUpdatePlayerId(String playerId) {
        super.onUpdatePlayerId(playerId);
    }
}
