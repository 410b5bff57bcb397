/*
 * Presenter for a psychic's detail screen. It loads one psychic's details by id through
 * GeneralDataService, showing the loading state on the view until the request ends, and then
 * reports success or failure. Verifying a receipt is followed by a profile reload through
 * AuthenticationService, whose result is stored under the "user_profile" key. The attached view
 * also supplies the Cicerone navigator, which is bound to the NavigatorHolder while the view is
 * attached. Every view callback first checks isViewAttached, because a response may arrive after
 * the view has gone.
 */
package com.aldevel.mypsychic.domains.detail;

import com.app.core.services.schedulers.RxScheduler;
import com.aldevel.mypsychic.domains.base.BasePresenter;
import com.aldevel.mypsychic.models.Psychic;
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

import rx.Subscription;

public class DetailPresenter extends BasePresenter<DetailView> {

    private Subscription subscription;
    private Router router;
    private NavigatorHolder navigatorHolder;
    private AuthenticationService authenticationService;
    private GeneralDataService generalDataService;

    @Inject
    public DetailPresenter(Router router,
                           NavigatorHolder navigatorHolder,
                           AuthenticationService authenticationService,
                           GeneralDataService generalDataService,
                           EventBus eventBus) {
        // The base presenter gets the event bus here; DetailPresenter_MembersInjector sets it
        // again on the base class after construction.
        super(eventBus);
        this.router = router;
        this.navigatorHolder = navigatorHolder;
        this.authenticationService = authenticationService;
        this.generalDataService = generalDataService;
    }

    @Override
    public void attachView(DetailView view) {
        super.attachView(view);
        // Cicerone applies Router commands through whichever navigator the holder currently has,
        // so this screen's navigator handles them only while the view is attached.
        navigatorHolder.setNavigator(view.getNavigator());
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The navigator is removed before the base detach, so the holder drops the view's
        // navigator as the view is released.
        navigatorHolder.removeNavigator();
        super.detachView(retainInstance);
    }

    public void getPsychicDetail(Psychic psychic) {
        // The request runs whether or not a view is attached; only the UI updates are skipped.
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The request is keyed only by the psychic's id. doOnTerminate runs on both completion and
        // error, so hideLoading always follows the earlier showLoading.
        generalDataService.getPsychicDetail(psychic.getId())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                })
                .subscribe(psychicResponse -> {
                            if (isViewAttached()) {
                                getView().getPsychicDetailSuccessful(psychicResponse);
                            }
                        },
                        throwable -> {
                            // The raw throwable is passed on, and the view decides how to present
                            // it.
                            if (isViewAttached()) {
                                getView().getPsychicDetailFailed(throwable);
                            }
                        });
    }

    public void postVerifyReceipt(VerifyReceiptRequest request)
    {
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The same loading pattern as getPsychicDetail applies here. Only the request body
        // differs, and the response value is ignored.
        generalDataService.postVerifyReceipt(request)
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                })
                // The profile is refreshed whether or not verification succeeded
                .subscribe(conversations -> {
                            if (isViewAttached()) {
                                getProfileAndDevice();
                            }
                        },
                        throwable -> {
                            // The profile is reloaded only while a view is attached, although
                            // getProfileAndDevice itself never touches the view.
                            if (isViewAttached()) {
                                getProfileAndDevice();
                            }
                        });
    }

    /**
     * Requires a signed-in user: the current user's access token is read without a null check,
     * unlike in getCurrentUserId.
     */
    public void getProfileAndDevice() {

        authenticationService.getProfile(authenticationService.getCurrentUser().getAccessToken())
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                })
                .subscribe(proUser -> {
                            if (isViewAttached()) {
                                // The fetched profile is cached only while the view is attached,
                                // so a response that arrives after detach is dropped.
                                AppUtil.putHawk("user_profile", proUser);
                            }
                        },
                        throwable -> {
                            if (isViewAttached()) {
                            }
                        });
    }
    public void logout() {
        authenticationService.logout();
    }

    public String getCurrentUserId() {
        AuthResponse authResponse = authenticationService.getCurrentUser();
        // Returns an empty string rather than null when no user is signed in.
        return authResponse != null ? authResponse.getUserId() : "";
    }
    public boolean isHasPurChase(String  payment_user){
        AuthResponse authResponse = authenticationService.getCurrentUser();
        // True only when a user is signed in and their id equals payment_user. For example, a user
        // id of "u1" against "u1" gives true, and no signed-in user gives false.
        if(authResponse != null && authResponse.getUserId().equals(payment_user)){
            return true;
        }
        return false;
    }
}
