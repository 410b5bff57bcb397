/*
 * Presenter for the main screen that binds the view's navigator to the NavigatorHolder while the
 * view is attached, and sends device and receipt requests through the services on the I/O
 * schedulers from RxScheduler. A receipt result, good or bad, leads to a profile fetch whose
 * result is stored in Hawk under the user_profile key. View callbacks check isViewAttached first,
 * since responses can arrive after detach. The current user from AuthenticationService supplies
 * the access token, the user id and the payload check.
 */
package com.aldevel.mypsychic.domains.main;

import com.app.core.services.schedulers.RxScheduler;
import com.aldevel.mypsychic.domains.base.BasePresenter;
import com.aldevel.mypsychic.models.requests.DeviceRequest;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;
import com.aldevel.mypsychic.utils.AppUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

/**
 * Main screen presenter: registers the push player id and runs the unlimited-chat purchase calls.
 */
public class MainPresenter extends BasePresenter<MainView> {

    private Router router;
    private NavigatorHolder navigatorHolder;
    private AuthenticationService authenticationService;
    private GeneralDataService generalDataService;

    @Inject
    public MainPresenter(Router router, NavigatorHolder navigatorHolder, AuthenticationService authenticationService, GeneralDataService generalDataService, EventBus eventBus) {
        super(eventBus);
        this.router = router;
        this.navigatorHolder = navigatorHolder;
        this.authenticationService = authenticationService;
        this.generalDataService = generalDataService;
    }

    @Override
    public void attachView(MainView view) {
        super.attachView(view);
        // Router commands only reach a screen through the navigator set here.
        navigatorHolder.setNavigator(view.getNavigator());
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Removed before the base detach, so the holder never keeps the navigator of a view that
        // is going away.
        navigatorHolder.removeNavigator();
        super.detachView(retainInstance);
    }

    public void postDevices(String playerId) {
        // Both callbacks are empty, so the outcome is dropped.
        generalDataService.postDevices(new DeviceRequest(playerId))
                .compose(RxScheduler.applyIoSchedulers())
                .subscribe(response -> {
                }, throwable -> {
                });
    }

    public void postVerifyReceipt(VerifyReceiptRequest request) {
        if (isViewAttached()) {
            // The indicator is hidden in doOnTerminate, on success and on error alike.
            getView().showLoading();
        }
        // The profile is refreshed whether or not the receipt verification succeeds
        generalDataService.postVerifyReceipt(request)
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                }).subscribe(response -> {
                    if (isViewAttached()) {
                        getProfileAndDevice();
                    }
                }
                , throwable -> {
                    if (isViewAttached()) {
                        getProfileAndDevice();
                    }
                });
    }

    public void getProfileAndDevice() {
        authenticationService.getProfile(authenticationService.getCurrentUser().getAccessToken())
                .compose(RxScheduler.applyIoSchedulers())
                .subscribe(proUser -> {
                    if (isViewAttached()) {
                        // Only saved while a view is attached; a response arriving after detach is
                        // discarded.
                        AppUtil.putHawk("user_profile", proUser);
                    }
                }, throwable -> {
                });
    }

    public void logout() {
        authenticationService.logout();
    }

    public String getCurrentUserId() {
        AuthResponse authResponse = authenticationService.getCurrentUser();
        // Falls back to an empty string when no user is signed in.
        return authResponse != null ? authResponse.getUserId() : "";
    }

    public boolean isHasPurChase(String payload) {
        AuthResponse authResponse = authenticationService.getCurrentUser();
        // True only for a signed-in user whose id equals the payload exactly; no user gives false.
        return authResponse != null && authResponse.getUserId().equals(payload);
    }
}
