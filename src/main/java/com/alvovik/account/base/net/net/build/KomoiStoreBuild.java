/*
 * Builds requests for the store endpoints under comm/: a paged list, a detail view and a liked
 * list. The liked list reads the current user id from PeopleNodeManager at build time.
 */
package com.alvovik.account.base.net.net.build;

import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.node.PeopleNodeManager;

/**
 * komoi 品位商城
 */

public class KomoiStoreBuild {
    public static HttpRequest getStoreList(int length, String last_article_id) {
        // Paging is cursor based: length items after last_article_id, e.g. length=20 and id 55
        // give comm/list?length=20&last_article_id=55.
        String url = ApiUtil.SNS_API_URL + "comm/list?length=" + length + "&last_article_id=" + last_article_id;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getStoreDetail(String article_id) {
        String url = ApiUtil.SNS_API_URL + "comm/detail?article_id=" + article_id;
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }

    public static HttpRequest getStoreLoveList() {
        // The uid is read from the PeopleNodeManager singleton when the request is built, so it
        // must already be set or the query carries its current value.
        String url = ApiUtil.SNS_API_URL + "comm/like_list?user_id="+ PeopleNodeManager.getInstance().getUid();
        return new HttpRequest.Builder().request(HttpClient.getTokenRequest(url)).build();
    }
}
