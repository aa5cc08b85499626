/*
 * Callbacks the presenter drives: success gets the freshly loaded result, each succcess_head
 * method gets one section of it when converStatus fans the cached result out, and updateLabel gets
 * null from getLabelO.
 */
package com.alvovik.account.moudle.home.home.mvp;

import com.alvovik.account.base.net.net.node.StoreTypeNode;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;

import java.util.List;

public interface KemengJieUIControl {

    void updateLabel(StoreTypeNode storeTypeNode);

    void success(KeMengJieNode.ResultBean result);

    void error(String msg);

    void success_headTopActiv(List<KeMengJieNode.ResultBean.SpecialBean> activX);

    void succcess_headSpec(List<KeMengJieNode.ResultBean.SpecialBean> specX);

    /**
     * Receives tools together with the activity list, which is also passed to
     * success_headTopActiv.
     */
    void succcess_headTop(List<KeMengJieNode.ResultBean.ToolsBean> toolsX, List<KeMengJieNode.ResultBean.SpecialBean> activX);

    void succcess_headBnaner(List<KeMengJieNode.ResultBean.BannerBean> bannerX);

    void succcess_headBrand(List<KeMengJieNode.ResultBean.SpecialBean> brandX);

    void succcess_headHotSale(KeMengJieNode.ResultBean.PostedBean postedX);

    void succcess_headChannel(List<KeMengJieNode.ResultBean.SpecialBean> specialX);


}
