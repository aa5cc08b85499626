package com.dranonex.widget.view.calendar;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a part of the calendar widget whose behaviour may still change.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface Experimental {
}
