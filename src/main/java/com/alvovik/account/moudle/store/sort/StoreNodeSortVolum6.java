/*
 * Orders StoreNode.ListBean entries by getCoupon_price, largest coupon first, reversing the
 * ascending coupon comparator.
 */
package com.alvovik.account.moudle.store.sort;

import com.alvovik.account.moudle.store.node.PromotionBean;
import com.alvovik.account.moudle.store.node.StoreNode;

import java.util.Comparator;
import java.util.List;

public class StoreNodeSortVolum6 implements Comparator<StoreNode.ListBean> {
	public List<StoreNode.ListBean> list;
	@Override
	public int compare(StoreNode.ListBean o1, StoreNode.ListBean o2) {
		// The operands are swapped, so coupons 500 and 200 give 200 - 500 = -300 and the 500 entry
		// leads.
		return o2.getCoupon_price()-o1.getCoupon_price();
	}

	/**
	 * Nested store goods holder; the comparator reads StoreNode.ListBean, so this class plays no
	 * part in ordering.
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
