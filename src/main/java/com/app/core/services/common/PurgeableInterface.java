/*
 * Types that can discard their held data through purge().
 */
package com.app.core.services.common;

public interface PurgeableInterface {
    void purge();
}
