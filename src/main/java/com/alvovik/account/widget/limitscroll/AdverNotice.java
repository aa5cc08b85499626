/*
 * Data holder for one notice: a display name and the avatar source that Glide loads.
 */
package com.alvovik.account.widget.limitscroll;

public class AdverNotice {
    public String username;
    public String avatar;

}
