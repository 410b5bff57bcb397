/*
 * Fluent query contract over items of type V: each configuring method returns a Repository<V>, so
 * calls chain until execute yields the list or throws.
 */
package com.app.core.services.repository;

import com.app.core.models.Cursor;

import java.util.List;

public interface Repository<V> {

    Repository<V> withLoadCallback(LoadCallback<V> loadCallback);

    List<V> execute() throws Exception;

    Repository<V> withPolicy(LoadPolicy loadPolicy);

    Repository<V> getAll(String id);

    Repository<V> withCursorPaging(Cursor cursor);
}
