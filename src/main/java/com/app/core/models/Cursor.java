package com.app.core.models;

/**
 * Paging position handed to Repository.withCursorPaging.
 */
public class Cursor {
}
