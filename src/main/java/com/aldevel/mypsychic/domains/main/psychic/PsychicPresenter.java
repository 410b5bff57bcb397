/*
 * Loads the psychic list for a PsychicView and links the view's navigator to the shared
 * NavigatorHolder while the view is attached. attachView registers the navigator, and detachView
 * removes it before the base class detaches. getPsychics shows loading, fetches through the IO
 * schedulers, and reports success or failure back to the view.
 */
package com.aldevel.mypsychic.domains.main.psychic;

import com.app.core.services.schedulers.RxScheduler;
import com.aldevel.mypsychic.domains.base.BasePresenter;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public class PsychicPresenter extends BasePresenter<PsychicView> {

    private NavigatorHolder navigatorHolder;
    private Router router;

    private AuthenticationService authenticationService;
    private GeneralDataService generalDataService;

    @Inject
    public PsychicPresenter(final Router router,
                            final NavigatorHolder navigatorHolder,
                            final AuthenticationService authenticationService,
                            final GeneralDataService generalDataService,
                            final EventBus eventBus) {
        super(eventBus);
        this.router = router;
        this.navigatorHolder = navigatorHolder;
        this.authenticationService = authenticationService;
        this.generalDataService = generalDataService;
    }

    @Override
    public void attachView(PsychicView view) {
        super.attachView(view);
        navigatorHolder.setNavigator(view.getNavigator());
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Removes the navigator before super.detachView, so the holder never points at the
        // navigator of a view that is being detached.
        navigatorHolder.removeNavigator();
        super.detachView(retainInstance);
    }

    public void getPsychics() {
        // Each view call is guarded by isViewAttached because the result may arrive after the
        // fragment has detached; in that case the result is dropped.
        if(isViewAttached()) getView().showLoading();
        generalDataService.getPsychics()
                .compose(RxScheduler.applyIoSchedulers())
                .doOnTerminate(() -> {
                    if(isViewAttached()) getView().hideLoading();
                })
                .subscribe((psychics) -> {
                            if(isViewAttached()) {
                                getView().hideLoading();
                                getView().getPsychicsSuccessful(psychics);
                            }
                        }
                        , (throwable) -> {
                            if(isViewAttached()) {
                                getView().hideLoading();
                                getView().getPsychicsFailed(throwable);
                            }
                        });
    }
}
