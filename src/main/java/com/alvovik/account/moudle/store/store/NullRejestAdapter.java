/*
 * Shows recommended goods in a RecyclerView as square cards that are each half the screen wide.
 * replaceAll swaps in a new list and refreshes the view, and onBindViewHolder hands each entry to
 * RecommendViewHolder.bind. Bind fills the image, title with shop logo, postage tag, volume,
 * coupon, prices, dividers and earnings. It reads state shared with the adapter: the scrolling
 * flag, the click listener, the card size and the user node that the constructor loads from stored
 * preferences. Item taps are passed to the listener with the card's layout position.
 */
package com.alvovik.account.moudle.store.store;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.StoreDetailNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.StringUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class NullRejestAdapter extends RecyclerView.Adapter<NullRejestAdapter.BaseViewHolder> {
	private ArrayList<StoreDetailNode.RecommendBean> recommendList = new ArrayList<StoreDetailNode.RecommendBean>();
	protected boolean isScrolling = false;
	private OnItemClickListener itemClickListener;
	private Activity activity;
	private int imageSize;

	private MallUserNode userNode;
	public NullRejestAdapter(Activity activity) {
		this.activity = activity;
		// The card side is half the screen width minus a 1.5 dp gap; for example a 1080 px screen
		// and a 4 px gap give 540 - 4 = 536 px.
		imageSize = ScreenUtils.getScreenWidth(activity) / 2 - UIUtil.dip2px(activity, 1.5);
		// User info is stored per uid; when nothing is stored, userNode stays null and bind skips
		// the earnings text.
		String userInfo =  SPUtils.getString(activity, "store_userinfo" +PeopleNodeManager.getInstance().getUid());
		if(!TextUtils.isEmpty(userInfo)){
			userNode = PinkJSON.parseObject(userInfo, MallUserNode.class);
		}
	}

	/**
	 * When true, bind shows a local placeholder instead of loading the cover with ImageLoadUtil;
	 * callers set it as scrolling starts and stops.
	 */
	public void setScrolling(boolean scroll) {
		this.isScrolling = scroll;
	}

	/**
	 * The list is cleared first, so a null or empty argument leaves the adapter with no items;
	 * entries are copied into the adapter's own list.
	 */
	public void replaceAll(ArrayList<StoreDetailNode.RecommendBean> list) {
		recommendList.clear();
		if (list != null && list.size() > 0) {
			recommendList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public NullRejestAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new NullRejestAdapter.RecommendViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_home_layout_supvip, parent, false));
	}

	@Override
	public void onBindViewHolder(NullRejestAdapter.BaseViewHolder holder, int position) {
		holder.bind(recommendList.get(position));
	}

	@Override
	public int getItemCount() {
		return recommendList != null ? recommendList.size() : 0;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface OnItemClickListener {
		/**
		 * 点击事件
		 * 
		 * @param view
		 * @param position
		 */
		void onItemClick(View view, int position);
	}

	public class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder(View itemView) {
			super(itemView);
		}

		void bind(Object object) {

		}
	}

	private class RecommendViewHolder extends NullRejestAdapter.BaseViewHolder {
		private ImageView imageView;
		private TextView titleView, tagView, priceTextView;
		private RelativeLayout imageContainer;
		private LinearLayout earnLayout;
		private TextView earnView,couponPriceTextView;
		private LinearLayout footerLayout;
		private  TextView originalPriceView;
		private TextView couponPriceView, volumeView, postageTag;
		private View leftDivider, rightDivider;

		public RecommendViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.ivImage);
			titleView = (TextView) itemView.findViewById(R.id.nick);
			postageTag = (TextView) itemView.findViewById(R.id.pro1);
			volumeView = (TextView) itemView.findViewById(R.id.pro2);
			couponPriceView =  (TextView) itemView.findViewById(R.id.catsTv);
			imageContainer = (RelativeLayout) itemView.findViewById(R.id.rlyg);
			earnLayout = (LinearLayout) itemView.findViewById(R.id.llyg);
			earnView = (TextView) itemView.findViewById(R.id.earnnum);
			couponPriceTextView=  (TextView) itemView.findViewById(R.id.tvcoupprice);
			priceTextView = (TextView)itemView.findViewById(R.id.tv1);
			originalPriceView = (TextView)itemView.findViewById(R.id.tvtaobaoprice);
			originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			leftDivider = itemView.findViewById(R.id.left);
			rightDivider = itemView.findViewById(R.id.right);
		}

		@Override
		void bind(Object object) {
			if (object != null) {
				// The position is read at click time, not bind time, so it stays correct after
				// items move; setOnItemClickListener must be called before any tap, because the
				// listener is used without a null check.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = getLayoutPosition();
						itemClickListener.onItemClick(itemView, position);
					}
				});
				final StoreDetailNode.RecommendBean recommend = (StoreDetailNode.RecommendBean) object;
				imageContainer.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
				if (TextUtils.isEmpty(recommend.img_cover) || isScrolling) {
					imageView.setImageResource(R.drawable.about_icon);
				} else {
					ImageLoadUtil.load(activity.getApplicationContext(), recommend.img_cover, imageView);
				}
				GlideImageUtils.load(KernelContext.getApplicationContext(),imageView,recommend.img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);

				// The holder is recycled, so the logo callback below compares this tag with its
				// own recommend and drops results for a card that now shows another entry.
				titleView.setTag(recommend);
				Glide.with(KernelContext.getApplicationContext()).load(recommend.taobao_logo).asBitmap().dontAnimate().into(new SimpleTarget() {
					@Override
					public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
						if (titleView.getTag() != recommend) {
							return;
						}
						Bitmap bitmap = (Bitmap) resource;
						BitmapDrawable bd = new BitmapDrawable(bitmap);
						// A shop_type of 2 passes 2 as the last argument of getSpannerValue; every
						// other value passes 1.
						if (2 == recommend.shop_type) {
							titleView.setText(StringUtil.getSpannerValue(activity,recommend.title,bd,2));
						} else {
							titleView.setText(StringUtil.getSpannerValue(activity,recommend.title,bd,1));
						}
					}
				});

				if(postageTag != null){
					if(1 == recommend.postage){
						postageTag.setVisibility(View.VISIBLE);
					}else{
						postageTag.setVisibility(View.GONE);
					}
				}

				if(!TextUtils.isEmpty(recommend.volume + "")){
					// For volume 120 this shows "120人付款".
					volumeView.setText(recommend.volume + "人付款");
				}else{
					volumeView.setText("");
				}

				// Prices are held in cents and divided by 100 as floats, so a coupon_price of 350
				// becomes "3.5"; a zero coupon hides the coupon tag.
				if(0 != recommend.coupon_price){
					couponPriceView.setText("券" + ArithUtil.showMoneyAdd("" + (float)recommend.coupon_price/100) + activity.getResources().getString(R.string.yuan));
					couponPriceView.setVisibility(View.VISIBLE);
				}else{
					couponPriceView.setVisibility(View.GONE);
				}
				originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				originalPriceView.setText("¥"+ArithUtil.showMoneyAdd("" + (float)recommend.original_price/100 ));
				priceTextView.setText(recommend.price_text);
				couponPriceTextView.setText(""+ ArithUtil.showMoneyAdd("" + (float)recommend.goods_price/100 ));
				Log.e("getPPP",""+getPosition());
				// Dividers alternate with the position's parity: position 0 shows only the right
				// divider and position 1 only the left, so neighbouring cards share a single gap.
				if (getPosition()%2==0){
					leftDivider.setVisibility(View.GONE);
					rightDivider.setVisibility(View.VISIBLE);
					Log.e("getPPP//",""+getPosition());
				}else {
					leftDivider.setVisibility(View.VISIBLE);
					rightDivider.setVisibility(View.GONE);
					Log.e("getPPP///////",""+getPosition());
				}
				// Earnings depend on the stored user's agent level, and the amount is divided by
				// 100 for display like the other prices.
				if (userNode != null) {
					earnView.setText(" " + ArithUtil.showMoneyAdd("" + recommend.getEarnnum(userNode.result.agent_level)/ 100));
				}
			}
		}
	}
}
