/*
 * Generic page of results: the item list plus page metadata giving page size, current page, total
 * pages and total items.
 */
package com.alvovik.account.zero.data.model;

import java.util.List;

public class PaginationModel<T> {

    public List<T> list;
    public PageInfo pageInfo;

    public static class PageInfo {
        public int pageSize;
        public int currPage;
        public int totalPage;
        public int totalItem;

        @Override
        public String toString() {
            return "currPage " + currPage + ",totalPage " + totalPage;
        }
    }
}
