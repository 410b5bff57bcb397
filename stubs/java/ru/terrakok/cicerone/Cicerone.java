// Stand-in for the Cicerone navigation library (not served): only the members this app calls.
package ru.terrakok.cicerone;

/**
 * Pairs one router with the holder of the navigator that is currently active.
 */
public class Cicerone<T extends Router> {
    private final T router;
    private final NavigatorHolder navigatorHolder;

    private Cicerone(T router) {
        this.router = router;
        this.navigatorHolder = new NavigatorHolder();
    }

    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return navigatorHolder;
    }
}
