/*
 * Declares an empty class with no fields or methods.
 */
package com.alvovik.account.zero.ui;

public class UnusedPlaceholder {
}
