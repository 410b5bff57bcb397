/*
 * Callback for keyboard shown or hidden changes, passing a height.
 */
package com.aldevel.mypsychic.widgets;

public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean keyboardVisible, final int height);
}
