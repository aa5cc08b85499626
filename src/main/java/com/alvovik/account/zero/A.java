/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvovik.account.zero;

public class A {
}
