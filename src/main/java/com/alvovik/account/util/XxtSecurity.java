package com.alvovik.account.util;

/**
 * Same hashing as SecurityLib, under the name the device-id code uses.
 */
public class XxtSecurity extends SecurityLib {
}
