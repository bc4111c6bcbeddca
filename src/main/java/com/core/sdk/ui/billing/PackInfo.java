/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.core.sdk.ui.billing;

public class PackInfo {
}
