package com.app.core.services.network;

import com.app.core.services.common.RestMessageResponse;

import rx.Observable;

/**
 * Builds Retrofit APIs that send the collected headers, and unwraps their responses.
 */
public interface NetworkProvider {

    NetworkProvider addDefaultHeader();

    NetworkProvider addHeader(String name, String value);

    <T> T provideApi(String baseUrl, Class<T> service);

    /**
     * Emits the envelope's data; failures arrive as ApiThrowable. The element type is chosen by
     * the caller, so both typed and raw envelopes are accepted.
     */
    <T> Observable<T> transformResponse(Observable<? extends RestMessageResponse> observable);
}
