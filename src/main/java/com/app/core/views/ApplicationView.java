/*
 * View contract that shows API errors and supplies an Android Context.
 */
package com.app.core.views;

import android.content.Context;

import com.app.core.exceptions.ApiThrowable;

public interface ApplicationView {

    void showError(ApiThrowable throwable);

    Context getContext();

}
