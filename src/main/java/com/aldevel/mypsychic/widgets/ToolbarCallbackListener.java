package com.aldevel.mypsychic.widgets;

import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Toolbar setup contract. Icon arguments are drawable resource ids and color is a color value; the
 * left and right listeners attach click handlers.
 */
public interface ToolbarCallbackListener
{
    void setup(AppCompatActivity activity, String title, @DrawableRes int leftIcon);
    void setup(AppCompatActivity activity, String title, @DrawableRes int leftIcon, @DrawableRes int rightIcon);
    void setup(AppCompatActivity activity, @DrawableRes int leftDrawable, int color, String title, @DrawableRes int leftIcon, @DrawableRes int rightIcon);
    void setOnLeftListener(View.OnClickListener onClickListener);
    void setOnRightListener(View.OnClickListener onClickListener);
}
