package com.app.core.models;

/**
 * Activity-scoped holder provided by LocalNavigationModule.
 */
public class LocalCiceroneHolder {
}
