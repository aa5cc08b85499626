/*
 * Declares an empty user model class with no fields or methods.
 */
package com.alvovik.account.zero.data.model;

public class Usr {
}
