/*
 * Dagger component that hands out the four application-scoped objects built by ApplicationModule:
 * the general-data and authentication services, the network provider and the event bus, each
 * shared for this component's lifetime.
 */
package com.aldevel.mypsychic.infrastructures;

import com.app.core.infrastructures.scope.ApplicationScope;
import com.app.core.services.network.NetworkProvider;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;

import dagger.Component;

import org.greenrobot.eventbus.EventBus;

@ApplicationScope
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {
    GeneralDataService generalDataService();
    AuthenticationService authenticationService();
    NetworkProvider networkProvider();
    EventBus eventBusProvider();
}
