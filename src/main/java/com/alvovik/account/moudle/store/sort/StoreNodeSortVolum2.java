/*
 * Orders StoreNode.ListBean entries by getVolume, smallest first, reversing the descending store
 * volume comparator.
 */
package com.alvovik.account.moudle.store.sort;

import com.alvovik.account.moudle.store.node.PromotionBean;
import com.alvovik.account.moudle.store.node.StoreNode;

import java.util.Comparator;
import java.util.List;

public class StoreNodeSortVolum2 implements Comparator<StoreNode.ListBean> {
	public List<StoreNode.ListBean> list;
	@Override
	public int compare(StoreNode.ListBean o1, StoreNode.ListBean o2) {
		// For volumes 40 and 90 it gives 40 - 90 = -50, so the 40 entry leads; equal volumes give
		// zero.
		return o1.getVolume()-o2.getVolume();
	}

	/**
	 * Nested store goods holder; ordering depends on StoreNode.ListBean getters, not on these
	 * fields.
	 */
	public static class ListBean {
		public int coupon_price;
		public String detail;
		public String goods_id;
		public int goods_price;
		public String goods_url;
		public int id;
		public String img_cover;
		public int original_price;
		public String price_text;
		public List<PromotionBean> promotion_list;
		public int shop_type;
		public String title;
		public int volume;
	}
}
