/*
 * Declares the view and presenter interfaces for a paged list of SceneNode items.
 */
package com.alvovik.account.presenter.contract;

import android.view.View;

import com.alvovik.account.node.SceneNode;

import java.util.List;

/**
 * 描述: 场景的契约类
 */
public class SceneContract {
    /**
     * The first page comes with a header View.
     */
    public interface IAccountTypeView {
        // 初始化适配器
        void updateAdapter(List<SceneNode> sceneNodes, View iconListHeader);

        /**
         * Gets the later pages.
         */
        void loadMoreAdapter(List<SceneNode> data);
    }

    /**
     * Requests pages and handles item clicks.
     */
    public interface IAccountTypePresenter {
        /**
         * Takes the page to load.
         */
        void queryCharactarBook(int page);

        /**
         * Takes the clicked SceneNode itself rather than a position.
         */
        void itemClick(SceneNode accountTypeNode);
    }
}
