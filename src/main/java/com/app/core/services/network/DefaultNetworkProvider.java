/*
 * Builds Retrofit service proxies whose OkHttp client adds a fixed set of headers to each request,
 * and turns RxJava streams of response envelopes into streams of their payload, with errors mapped
 * to ApiThrowable codes. Headers collect in an ordered map through the chainable add methods.
 * provideApi snapshots that map, so headers added later reach only APIs built afterwards.
 * transformResponse unwraps each envelope and routes any upstream failure through toApiThrowable,
 * which reads the error body through errorMessage for HTTP errors. One Gson instance serves both
 * the response converter and the error-body parsing.
 */
package com.app.core.services.network;

import android.app.Application;
import android.util.Log;

import com.app.core.exceptions.ApiThrowable;
import com.app.core.exceptions.ErrorCodes;
import com.app.core.services.common.MessageResponse;
import com.app.core.services.common.RestMessageResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Retrofit 2 / OkHttp 3 provider. Headers added before provideApi are sent with every request of
 * the API it builds.
 */
public class DefaultNetworkProvider implements NetworkProvider {
    private static final String TAG = "NetworkProvider";
    private static final int TIMEOUT_SECONDS = 30;

    private final boolean debug;
    /**
     * Insertion-ordered, so headers are applied in the order they were first added; putting the
     * same name again keeps its first position but takes the latest value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    public DefaultNetworkProvider(Application application, boolean debug) {
        this.debug = debug;
    }

    @Override
    public NetworkProvider addDefaultHeader() {
        headers.put("Accept", "application/json");
        return this;
    }

    @Override
    public NetworkProvider addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    @Override
    public <T> T provideApi(String baseUrl, Class<T> service) {
        // A copy taken now, so later addHeader calls do not change the headers of this client.
        final Map<String, String> apiHeaders = new LinkedHashMap<>(headers);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : apiHeaders.entrySet()) {
                        // header() replaces any value the request already carries for that name,
                        // so the collected headers override per-call ones with the same name.
                        builder.header(header.getKey(), header.getValue());
                    }
                    Request request = builder.build();
                    // Only the method and URL are logged, never headers or body, and only when the
                    // provider was built with debug on.
                    if (debug) {
                        Log.d(TAG, request.method() + " " + request.url());
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Observable<T> transformResponse(Observable<? extends RestMessageResponse> observable) {
        // The cast is unchecked because of erasure: the caller's T must match the envelope's
        // payload type, or the ClassCastException shows up where the caller uses the value. A null
        // data field is emitted as null.
        return observable
                .map(response -> (T) response.getData())
                .onErrorResumeNext(throwable -> Observable.error(toApiThrowable(throwable)));
    }

    private ApiThrowable toApiThrowable(Throwable throwable) {
        // Errors that are already mapped pass through unchanged, so mapping twice keeps the
        // original code.
        if (throwable instanceof ApiThrowable) {
            return (ApiThrowable) throwable;
        }
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            String message = errorMessage(httpException);
            // Only a status equal to ErrorCodes.UNAUTHORIZED keeps its own code; every other HTTP
            // status, 404 and 500 alike, becomes GENERAL_ERROR, still with the body's message.
            if (httpException.code() == ErrorCodes.UNAUTHORIZED) {
                return new ApiThrowable(ErrorCodes.UNAUTHORIZED, message);
            }
            return new ApiThrowable(ErrorCodes.GENERAL_ERROR, message);
        }
        // MalformedJsonException is itself an IOException, so it has to be tested before the
        // IOException branch below or it would be reported as HTTP_IO_ERROR.
        if (throwable instanceof JsonSyntaxException || throwable instanceof MalformedJsonException) {
            return new ApiThrowable(ErrorCodes.HTTP_JSON_SYNTAX_ERROR, throwable.getMessage());
        }
        if (throwable instanceof SocketTimeoutException) {
            return new ApiThrowable(ErrorCodes.HTTP_TIMEOUT_ERROR, throwable.getMessage());
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return new ApiThrowable(ErrorCodes.NETWORK_NOT_AVAILABLE_ERROR, throwable.getMessage());
        }
        // Timeouts, unknown hosts and refused connections are also IOExceptions, so this catch-all
        // must stay after their branches.
        if (throwable instanceof IOException) {
            return new ApiThrowable(ErrorCodes.HTTP_IO_ERROR, throwable.getMessage());
        }
        // Anything else, such as a runtime error raised upstream, becomes GENERAL_ERROR with its
        // own message.
        return new ApiThrowable(ErrorCodes.GENERAL_ERROR, throwable.getMessage());
    }

    /**
     * The envelope's message when the error body carries one, else the HTTP status message.
     */
    private String errorMessage(HttpException httpException) {
        // response() can be null on an HttpException, so it is checked before errorBody() is
        // called.
        ResponseBody errorBody = httpException.response() != null ? httpException.response().errorBody() : null;
        if (errorBody != null) {
            try {
                // string() consumes the body, so it can be read only once. A JSON body that parses
                // to a MessageResponse with a non-null message yields that message. An empty body,
                // a JSON null or a non-JSON page falls through to the status message.
                MessageResponse response = gson.fromJson(errorBody.string(), MessageResponse.class);
                if (response != null && response.getMessage() != null) {
                    return response.getMessage();
                }
            } catch (IOException | RuntimeException e) {
                // not an envelope: fall back to the status message
            }
        }
        // The HTTP reason phrase of the response status.
        return httpException.message();
    }
}
