package com.alvovik.account.base.net.net.node;

/**
 * Payload of a push message. type picks what the notification opens; extras.link is the page to
 * open, when given.
 */
public class PushMessageNode {

    public int type;
    public String title;
    public String content;
    public ExtrasBean extras;

    public static class ExtrasBean {

        public String link;
    }
}
