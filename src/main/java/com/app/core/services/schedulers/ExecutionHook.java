/*
 * Subclass of RxJava's observable execution hook that overrides nothing and keeps its default
 * behaviour.
 */
package com.app.core.services.schedulers;

import rx.plugins.RxJavaObservableExecutionHook;

public class ExecutionHook extends RxJavaObservableExecutionHook {
}
