/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvovik.account.external.datePicker;

public class YMDdatePicker {
}
