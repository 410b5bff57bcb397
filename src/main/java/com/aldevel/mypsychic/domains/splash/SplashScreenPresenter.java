/*
 * Runs the splash screen's sign-in flow: it logs in or renews the stored user's token, then
 * fetches the user's profile before telling the view that login succeeded. Each network call goes
 * through RxScheduler's IO schedulers, shows the loading indicator first and hides it when the
 * stream terminates, and touches the view only while one is attached. The navigator holder is
 * bound to the view's navigator on attach and cleared on detach. isReNew, reNewToken and
 * getProfileAndDevice all read the authentication service's current user, so one must already be
 * loaded.
 */
package com.aldevel.mypsychic.domains.splash;

import com.app.core.services.schedulers.RxScheduler;
import com.aldevel.mypsychic.domains.base.BasePresenter;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.requests.LoginRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

import rx.Subscription;

public class SplashScreenPresenter extends BasePresenter<SplashScreenView> {

    private AuthenticationService authenticationService;
    private GeneralDataService generalDataService;
    private Router router;
    private NavigatorHolder navigatorHolder;
    private Subscription subscription;

    @Inject
    public SplashScreenPresenter(Router router, NavigatorHolder navigatorHolder, AuthenticationService authenticationService, GeneralDataService generalDataService, EventBus eventBus) {
        super(eventBus);
        this.authenticationService = authenticationService;
        this.generalDataService = generalDataService;

        this.router = router;
        this.navigatorHolder = navigatorHolder;
    }

    @Override
    public void attachView(SplashScreenView view) {
        super.attachView(view);
        // Binds the view's navigator so that commands sent through the router reach this screen
        // while it is attached.
        navigatorHolder.setNavigator(view.getNavigator());
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The navigator is released before the base presenter drops the view, so the holder never
        // points at a screen that is being detached.
        navigatorHolder.removeNavigator();
        super.detachView(retainInstance);
    }

    public boolean isHasLogin() {
        // Returns the result of restoring the user from storage.
        return authenticationService.loadFromStorage();
    }

    public boolean isReNew() {
        // The threshold is five days from now in local time, so a token that expires in three days
        // counts as due for renewal (true), while one that expires in seven days does not (false).
        LocalDateTime dateFeature = Instant.now().atZone(ZoneId.systemDefault()).toLocalDateTime().plusDays(5);
        return authenticationService.getCurrentUser().getExpDateTime().isBefore(dateFeature);
    }

    public void signupOrSignin(LoginRequest loginRequest) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The login response is not stored here; getProfileAndDevice reads the access token from
        // the service's current user, so this path relies on login having set it.
        authenticationService.login(loginRequest)
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                })
                .subscribe(authResponse -> {
                    if (isViewAttached()) {
                        getProfileAndDevice();
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().loginFailed(throwable);
                    }
                });
    }

    public void reNewToken() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        authenticationService.renewToken(authenticationService.getCurrentUser().getAccessToken())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                })
                .subscribe(authResponse -> {
                    if (isViewAttached()) {
                        // The renewed response is stored before the profile fetch, so that fetch
                        // reads the new access token rather than the old one.
                        authenticationService.setCurrentUser(authResponse);
                        getProfileAndDevice();
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().loginFailed(throwable);
                    }
                });
    }

    public void getProfileAndDevice() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        authenticationService.getProfile(authenticationService.getCurrentUser().getAccessToken())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                })
                .subscribe(proUser -> {
                    if (isViewAttached()) {
                        //login success
                        AppUtil.putHawk("user_profile", proUser);
                        boolean rs = AppUtil.isUnlimitedAvailable(proUser.getId());
                        // The global flag is only ever set to true here, never cleared, when
                        // unlimited access is not available for this user id.
                        if(!rs){
                            Constants.isNeedShowUnlimitedPopup = true;
                        }
                        // The view receives null rather than an AuthResponse.
                        getView().loginSuccessful(null);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().loginFailed(throwable);
                    }
                });
    }
}
