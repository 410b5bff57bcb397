/*
 * RxJava hook that returns Schedulers.immediate() as the IO scheduler, so IO work runs on the
 * subscribing thread.
 */
package com.app.core.services.schedulers;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

public class SchedulerHook extends RxJavaSchedulersHook {
    @Override
    public Scheduler getIOScheduler() {
        return Schedulers.immediate();
    }
}
