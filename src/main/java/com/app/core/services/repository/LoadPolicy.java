/*
 * Chooses between cached data and a forced reload, and isForceReload is true only for
 * FORCE_RELOAD.
 */
package com.app.core.services.repository;

public enum LoadPolicy {

    FROM_CACHE, FORCE_RELOAD;

    public boolean isForceReload() {
        return this.equals(FORCE_RELOAD);
    }

}
