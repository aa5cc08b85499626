package com.alvovik.account.zero.util;

/**
 * The zero package's name for the app logger.
 */
public class Logger extends com.alvovik.account.util.Logger {
}
