/*
 * Bottom dialog that lists the content_list entries of a ResultBean, each row showing a cover
 * image, a title, a struck-through original price and a current price. Tapping a row opens
 * StoreDetailActivity for that item and sends an analytics event carrying the bean id and goods
 * id. Tapping the root view dismisses the dialog. The fixed layout values below are returned to
 * BDialog, which uses them.
 */
package com.alvovik.account.moudle.zone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.zone.node.ArticDetailNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ThingsListingDialog extends BDialog {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.empty)
    TextView empty;
    private Context context;
    /**
     * Data shown in the list; may be null, in which case no adapter is attached.
     */
    private ArticDetailNode.ResultBean resultBean;

    /**
     * The activity is kept as the context for inflation, image loading and starting activities;
     * row taps cast it to FragmentActivity, so it must be one.
     */
    public ThingsListingDialog(Activity activity, ArticDetailNode.ResultBean resultBean){
        super(activity);
        this.context = activity;
        this.resultBean = resultBean;
    }


    /**
     * This and the three overrides below ignore their argument and return fixed values: 0 for
     * width and height padding, bottom gravity, and cancelable.
     */
    @Override
    public int setPadWidth(float ratio) {
        return 0;
    }

    @Override
    public int setPadHeight(float ratio) {
        return 0;
    }

    @Override
    public int setGravity(int gravity) {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isCancelable(boolean isCancel) {
        return true;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_pice);
        ButterKnife.bind(this);
        // Taps on the root view dismiss the dialog; the list rows have their own listeners for
        // their own taps.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recycler.setLayoutManager(new WrapContentLinLayoutManage(context));
        // Only with a non-null, non-empty content_list are the list shown and an adapter attached;
        // otherwise both views keep the visibility the layout gives them.
        if(resultBean != null && resultBean.content_list != null && resultBean.content_list.size() > 0){
            if(resultBean.content_list.size() == 0){
                empty.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            }else {
                empty.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
            }
            recycler.setAdapter(new BRAdapter<ArticDetailNode.ResultBean.ContentListBean>(context, R.layout.item_common_dialog, resultBean.content_list) {
                @Override
                protected void convert(RvHolder holder, final ArticDetailNode.ResultBean.ContentListBean bean, int position) {
                    ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);
                    GlideImageUtils.load(context, ivImage, bean.img_cover, GlideImageUtils.LOAD_TYPE_SQUARE_BIG);
                    holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (resultBean.content_list.size() > 0) {
                                // Opens the detail screen with the row's goods_id and shop_type
                                // taken from the bean captured for this row.
                                StoreDetailActivity.intoActivity((FragmentActivity) context, bean.goods_id
                                        ,bean.shop_type);
                                // A JSONException only prints its stack trace; the event is still
                                // sent with whatever fields were added.
                                JSONObject order_goods = new JSONObject();
                                try {
                                    order_goods.put(UMAgentEvent.keyId_store, "" + resultBean.id);
                                    order_goods.put(UMAgentEvent.keyGoodsId_store, bean.goods_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                MobclickAgent.onEvent(context, "store_specal_store_click", order_goods.toString());
                            }
                        }
                    });
                    TextView nick = (TextView) holder.getView(R.id.nick);
                    nick.setText(bean.title);

                    TextView tvtaobaoprice = (TextView) holder.getView(R.id.tvtaobaoprice);
                    // Draws the original price struck through.
                    tvtaobaoprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    // Prices are stored in hundredths, so an original_price of 1999 becomes
                    // 19.99f, is turned into the string "19.99" and formatted by
                    // ArithUtil.showMoneyAdd after the currency symbol.
                    tvtaobaoprice.setText(context.getResources().getString(R.string.renminbi) + " " + ArithUtil.showMoneyAdd(bean.original_price / 100f + ""));
                    TextView tvcoupprice = (TextView) holder.getView(R.id.tvcoupprice);
                    tvcoupprice.setText(ArithUtil.showMoneyAdd(bean.goods_price / 100f + "") + "");
                }
            });
        }

    }
}
