// Stand-in for the JD Kepler SDK: error of an over-long page-open request.
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
