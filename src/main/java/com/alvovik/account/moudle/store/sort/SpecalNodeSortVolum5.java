/*
 * Orders SpecalNode.ListBean entries by coupon_price, smallest coupon first, for sorting goods by
 * coupon value.
 */
package com.alvovik.account.moudle.store.sort;

import com.alvovik.account.moudle.store.node.SpecalNode;

import java.util.Comparator;
import java.util.List;

public class SpecalNodeSortVolum5 implements Comparator<SpecalNode.ListBean> {
	public List<SpecalNode.ListBean> list;
	@Override
	public int compare(SpecalNode.ListBean o1, SpecalNode.ListBean o2) {
		// For coupon_price 300 and 0 it gives 300 - 0 = 300, so the 0 entry, one without a coupon
		// amount, sorts ahead. Equal coupons compare as zero.
		return o1.coupon_price-o2.coupon_price;
	}

	/**
	 * Nested data holder of goods fields; compare does not read it, since its parameters are
	 * SpecalNode.ListBean.
	 */
	public static class ListBean {
		public int coupon_price;
		public List<?> description_list;
		public String detail;
		public long end_time;
		public String goods_id;
		public int goods_price;
		public String goods_url;
		public int id;
		public String img_cover;
		public List<String> img_detail;
		public int original_price;
		public int pid;
		public int postage;
		public String price_text;
		public String price_type;
		public List<PromotionListBean> promotion_list;
		public int seller_id;
		public int shop_type;
		public long start_time;
		public String taobao_logo;
		public String title;
		public int type;
		public int volume;

		public static class PromotionListBean {
			public String text;
			public int type;
		}
	}
}
