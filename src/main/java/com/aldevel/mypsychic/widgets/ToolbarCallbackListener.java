package com.aldevel.mypsychic.widgets;

import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Toolbar setup contract. Icon and color arguments are resource ids; the left and right listeners
 * attach click handlers.
 */
public interface ToolbarCallbackListener
{
    void setup(AppCompatActivity activity, String title, @DrawableRes int leftIcon);
    void setup(AppCompatActivity activity, String title, @DrawableRes int leftIcon, @DrawableRes int rightIcon);
    void setup(AppCompatActivity activity, @DrawableRes int leftIcon, int tagLayout, String title, @DrawableRes int rightIcon, @DrawableRes int colorResource);
    void setOnLeftListener(View.OnClickListener onClickListener);
    void setOnRightListener(View.OnClickListener onClickListener);
}
