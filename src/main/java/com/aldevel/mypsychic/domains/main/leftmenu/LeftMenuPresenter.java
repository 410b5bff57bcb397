/*
 * Drives the left menu: it binds the view's Navigator to the shared NavigatorHolder while the view
 * is attached, and unbinds it on detach. postVerifyReceipt sends a receipt to the general data
 * service and then, whatever the outcome, refreshes the signed-in user's profile through
 * getProfileAndDevice, which caches the result. Both network calls use the IO schedulers from
 * RxScheduler, and their callbacks do nothing once the view has detached. The remaining methods
 * answer identity questions from the current authentication response.
 */
package com.aldevel.mypsychic.domains.main.leftmenu;

import com.app.core.services.schedulers.RxScheduler;
import com.aldevel.mypsychic.domains.base.BasePresenter;
import com.aldevel.mypsychic.models.User;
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
 * Left menu presenter
 * - Handle action from UI
 */
public class LeftMenuPresenter extends BasePresenter<LeftMenuView> {

    private Router router;
    private NavigatorHolder navigatorHolder;
    private AuthenticationService authenticationService;
    private GeneralDataService generalDataService;

    @Inject
    public LeftMenuPresenter(Router router, NavigatorHolder navigatorHolder, AuthenticationService authenticationService, GeneralDataService generalDataService, EventBus eventBus) {
        super(eventBus);
        this.router = router;
        this.navigatorHolder = navigatorHolder;
        this.authenticationService = authenticationService;
        this.generalDataService = generalDataService;
    }

    @Override
    public void attachView(LeftMenuView view) {
        super.attachView(view);
        // Router commands issued while this view is attached reach the navigator this view
        // supplies.
        navigatorHolder.setNavigator(view.getNavigator());
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The navigator is released before the base detach, so later router commands are not
        // applied to the departing view.
        navigatorHolder.removeNavigator();
        super.detachView(retainInstance);
    }

    public void postVerifyReceipt(VerifyReceiptRequest verifyReceiptRequest){
        generalDataService.postVerifyReceipt(verifyReceiptRequest)
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                })
                .subscribe(conversations -> {
                    // Success and failure both lead to the same profile refresh, and the response
                    // value is ignored, so a rejected receipt still reloads the profile.
                    if(!isViewAttached()) return;
                    getProfileAndDevice();
                }, throwable -> {
                    if(!isViewAttached()) return;
                    getProfileAndDevice();
                });
    }

    public void getProfileAndDevice() {
        // This requires a signed-in user, because the access token is read straight from
        // getCurrentUser().
        authenticationService.getProfile(authenticationService.getCurrentUser().getAccessToken())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                })
                .subscribe(proUser -> {
                    if(!isViewAttached()) return;
                    // The profile is cached under the key "user_profile" only while the view is
                    // attached, so a response that arrives after detach is dropped.
                    AppUtil.putHawk("user_profile", proUser);
                }, throwable -> {
                    // Errors are swallowed, and any previously cached profile stays in place.
                    if(!isViewAttached()) return;
                });
    }

    public void logout(){
        authenticationService.logout();
    }

    public String getCurrentUserId() {
        AuthResponse authResponse = authenticationService.getCurrentUser();
        // With no signed-in user this returns an empty string instead of null.
        return authResponse != null ? authResponse.getUserId() : "";
    }

    public boolean isHasPurChase(String payload) {
        AuthResponse authResponse = authenticationService.getCurrentUser();
        if(authResponse == null) return false;
        // This is an exact string match: with user id "42", a payload of "42" gives true and " 42"
        // gives false.
        return authResponse.getUserId().equals(payload);
    }

}
