/*
 * Filter producing a transformer that keeps the stream's item type.
 */
package com.app.core.services.filter;

import rx.Observable;

public interface InterceptFilter {
    <T> Observable.Transformer<T, T> execute();
}
