/*
 * Supplies the full list of items on demand and may throw any exception.
 */
package com.app.core.services.repository;

import java.util.List;

public interface LoadCallback<V> {

    List<V> getAll() throws Exception;

}
