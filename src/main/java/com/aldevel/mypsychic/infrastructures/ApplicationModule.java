/*
 * Dagger module that builds the app's shared service graph from one Application instance. A single
 * network provider is created first and passed into both service providers, which each ask it for
 * a REST API bound to ApiUrls.API_ROOT_URL with default headers plus an X-Requested-With header.
 * The general-data service also takes the authentication service, so Dagger must build
 * authentication before general data. Every provider carries @ApplicationScope, so each object is
 * built once per component.
 */
package com.aldevel.mypsychic.infrastructures;

import android.app.Application;

import com.app.core.infrastructures.scope.ApplicationScope;
import com.app.core.services.authentication.AuthenticationManagerConfiguration;
import com.app.core.services.network.DefaultNetworkProvider;
import com.app.core.services.network.NetworkProvider;
import com.aldevel.mypsychic.ApiUrls;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.services.authentication.DefaultAuthenticationService;
import com.aldevel.mypsychic.services.authentication.RestAuthenticationService;
import com.aldevel.mypsychic.services.generaldata.DefaultGeneralDataService;
import com.aldevel.mypsychic.services.generaldata.GeneralDataService;
import com.aldevel.mypsychic.services.generaldata.RestGeneralDataService;
import com.aldevel.mypsychic.utils.Constants;

import dagger.Provides;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
public class ApplicationModule {
    /**
     * Supplied once through the constructor and reused by the Application and network providers;
     * it is never reassigned.
     */
    private Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @ApplicationScope
    @Provides
    Application provideApplication() {
        return application;
    }

    @ApplicationScope
    @Provides
    public EventBus providesEventBus() {
        // Returns greenrobot's process-wide default bus, so subscribers registered on
        // EventBus.getDefault() elsewhere see the same events.
        return EventBus.getDefault();
    }

    @ApplicationScope
    @Provides
    public NetworkProvider provideNetworkProvider() {
        return new DefaultNetworkProvider(application, false);
    }

    @ApplicationScope
    @Provides
    public AuthenticationService provideAuthenticationService(final NetworkProvider rxNetworkProvider) {
        final RestAuthenticationService api = rxNetworkProvider
                .addDefaultHeader()
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .provideApi(ApiUrls.API_ROOT_URL, RestAuthenticationService.class);
        // Authentication state is configured to use storage under Constants.KEY_USER_AUTH, and the
        // same network provider is passed in alongside the API.
        return new DefaultAuthenticationService(AuthenticationManagerConfiguration.init().useStorage(Constants.KEY_USER_AUTH), api, rxNetworkProvider);
    }

    @ApplicationScope
    @Provides
    public GeneralDataService provideGeneralDataService(final NetworkProvider rxNetworkProvider, final AuthenticationService authenticationService) {
        final RestGeneralDataService api = rxNetworkProvider
                .addDefaultHeader()
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .provideApi(ApiUrls.API_ROOT_URL, RestGeneralDataService.class);
        return new DefaultGeneralDataService(rxNetworkProvider, authenticationService, api);
    }
}
