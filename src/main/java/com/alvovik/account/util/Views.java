/*
 * Looks up a child by id, cast to whatever View type the caller assigns it to. A wrong type fails
 * with a ClassCastException at the assignment.
 */
package com.alvovik.account.util;

import android.view.View;

public class Views {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
