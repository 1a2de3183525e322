/*
 * Declares an empty public class with no fields or methods.
 */
package com.pridatra;

public class DataBindingInfo {
}
