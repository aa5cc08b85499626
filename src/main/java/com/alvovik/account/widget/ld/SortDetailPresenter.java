/*
 * Presenter for the sort-detail fragment; it loads no data of its own.
 */
package com.alvovik.account.widget.ld;

public class SortDetailPresenter extends SPresenter {


    @Override
    protected void getData() {

    }
}
