/*
 * Filter that takes no input and produces an output value.
 */
package com.app.core.services.filter;

public interface OutputFilter<Output> {
    Output execute();
}
