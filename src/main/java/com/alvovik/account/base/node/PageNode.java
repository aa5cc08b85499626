/*
 * Paging state for requests: page starts at 1, selfIncrease advances it by one, restorePage
 * returns it to 1, and the page size defaults to 30.
 */
package com.alvovik.account.base.node;

import java.io.Serializable;

public class PageNode implements Serializable {
    private int initialPage = 1;
    /*
       * 分页所需的参数
	   * 当前页码
	   */
    public int page=initialPage;

    /**
     * 每页获取各个的数量
     */
    public int pagesize = 30;

    /**
     * 当前页码自增
     */
    public void selfIncrease() {
        page++;
    }
    public void restorePage(){
        page = initialPage;
    }
}
