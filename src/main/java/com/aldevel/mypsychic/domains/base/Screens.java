/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.aldevel.mypsychic.domains.base;

public class Screens {
}
