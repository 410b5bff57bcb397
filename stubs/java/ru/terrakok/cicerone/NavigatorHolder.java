// Stand-in for the Cicerone navigation library's NavigatorHolder (not served): only the members this app calls.
package ru.terrakok.cicerone;

/**
 * Holds the navigator of the screen in front; screens set it when they attach and remove it when
 * they detach.
 */
public class NavigatorHolder {
    private Navigator navigator;

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public void removeNavigator() {
        this.navigator = null;
    }
}
