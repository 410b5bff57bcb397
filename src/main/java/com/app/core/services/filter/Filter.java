/*
 * Generic step that maps an input value to an output value.
 */
package com.app.core.services.filter;

public interface Filter<Input, Output> {
    Output execute(Input input);
}
