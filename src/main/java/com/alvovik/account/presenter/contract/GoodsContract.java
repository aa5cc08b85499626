/*
 * Goods detail. The presenter fetches an item by id and type and buys it. The view receives a
 * GoodsDetailNode both for the detail and for the purchase result.
 */
package com.alvovik.account.presenter.contract;

import com.alvovik.account.node.GoodsDetailNode;

public class GoodsContract {

    //IGoodsView
    public interface IGoodsView{
        void setModel(GoodsDetailNode node);
        void buyGoodsResult(GoodsDetailNode goodsDetailNode);
    }
    //IPresentFace
    public interface IPresentFace{
        void getGoodsDetail(int id,String type);
        void buyGoods(int pn,String type);
    }
}
