/*
 * RxAndroid hook whose main-thread scheduler is Schedulers.immediate(), so main-thread work runs
 * synchronously on the calling thread.
 */
package com.app.core.services.schedulers;

import rx.Scheduler;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;

public class AndroidSchedulerHook extends RxAndroidSchedulersHook {
    @Override
    public Scheduler getMainThreadScheduler() {
        return Schedulers.immediate();
    }
}
