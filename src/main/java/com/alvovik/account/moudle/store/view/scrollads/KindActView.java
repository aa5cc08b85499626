/*
 * A store panel that inflates a layout holding a five-column grid of tool entries and a scrolling
 * strip of limit items, both fed from one StoreBannerNode. The constructors build empty backing
 * lists and adapters once; setNode later refills those same lists, notifies the adapters and shows
 * or hides each part. After each setNode, a task posted to the grid checks the fifth cell and,
 * when its title matches a fixed string, shows a one-page highlight guide around that cell's icon.
 * Tool clicks log an analytics event and then run the tool's url through ActionUtil, which needs
 * the context to be an Activity.
 */
package com.alvovik.account.moudle.store.view.scrollads;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.external.niubieguide.GuideConstant;
import com.alvovik.account.external.niubieguide.NewbieGuide;
import com.alvovik.account.external.niubieguide.model.GuidePage;
import com.alvovik.account.external.niubieguide.model.HighLight;
import com.alvovik.account.external.niubieguide.model.RelativeGuide;
import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.PromoImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class KindActView extends RelativeLayout {
    private Context context;
    private View rootView;
    private LimitScrollerView limitScroller;
    /**
     * Set by the posted lookup in getGuideview and read by showGuide as the highlight target.
     */
    private View guideTargetView;
    private GridLayoutManager layoutManager;
    /**
     * Handed to toolsAdapter by reference, so setNode changes it in place rather than replacing
     * it.
     */
    private List<StoreBannerNode.ToolsBean> tools=new ArrayList<>();
    private ArrayList<StoreBannerNode.DataBean> limitData;
    private RecyclerView recyclerView;
    private LimitDataAdapter limitAdapter;
    private BRAdapter<StoreBannerNode.ToolsBean> toolsAdapter;

    public KindActView(Context context) {
        this(context, null);
    }

    public KindActView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KindActView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initData must run before initView, because initView hands limitData to the scroller
        // adapter.
        initData();
        initView();
    }

    private void initData() {
        limitData = new ArrayList<>();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_recycler_kind_view, this, true);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Five columns means positions 0 to 4 fill the first row, which is why the guide lookup
        // uses position 4.
        layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);

        toolsAdapter = new BRAdapter<StoreBannerNode.ToolsBean>(context,R.layout.kind_item,tools) {
            @Override
            protected void convert(RvHolder holder, StoreBannerNode.ToolsBean item, int position) {
                GlideImageUtils.load(mContext,(PromoImageView) holder.getView(R.id.ivlogo),item.img_cover,GlideImageUtils.LOAD_TYPE_SQUARE_SMALL);
                holder.setText(R.id.tvtitle,item.title);
            }
        };
        toolsAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject obj = new JSONObject();
                try {
                    // The id is joined with an empty string so it is stored as text in the event
                    // payload.
                    obj.put(UMAgentEvent.keyId_store, tools.get(position).id + "");
                    obj.put(UMAgentEvent.keyTitle_store, tools.get(position).title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
              // The event is sent first, then the tool's url is started; the cast means a
              // non-Activity context fails here.
              MobclickAgent.onEvent(context, "store_tools_click",obj.toString());        new ActionUtil(((Activity) context)).startAction(tools.get(position).url);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        recyclerView.setAdapter(toolsAdapter);
        limitScroller = rootView.findViewById(R.id.limitScroll);
        limitScroller.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                if (data instanceof StoreBannerNode.DataBean) {
                    Log.v("scrollads", "点击了：" + ((StoreBannerNode.DataBean) data).getText());
                }
            }
        });


        // setData also starts scrolling, here with the still-empty list.
        limitAdapter = new LimitDataAdapter();
        limitScroller.setDataAdapter(limitAdapter);
        limitAdapter.setData(limitData);
    }


    public void setNode(StoreBannerNode node) {

        // A null or empty tools list only hides the grid; the earlier items are not cleared.
        if (node.tools == null || node.tools.size() == 0) {
            recyclerView.setVisibility(GONE);
        } else {
            tools.clear();
            this.tools.addAll(node.tools);
            toolsAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(VISIBLE);
        }


        if (node.limits == null || node.limits.size() == 0) {
            limitScroller.setVisibility(GONE);
        } else {
            // limitData is the same list the adapter already holds, so the following setData
            // mainly restarts the scroll after the refill.
            limitData.clear();
            this.limitData.addAll(node.limits);
            limitAdapter.setData(limitData);
            limitScroller.setVisibility(VISIBLE);
        }
        // The returned view is ignored here; the call is made for its posted guide check.
        getGuideview();
    }


    public View getGuideview() {
        // Posting defers the lookup until after the grid has laid out the refilled items, so their
        // child views can be found.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The guide is shown only when the fifth tool is the share entry
                if (recyclerView.getChildCount() > 4) {
                    // With seven tools, at least five children are laid out and position 4 is the
                    // last cell of the first row; with four or fewer children the guide is
                    // skipped.
                    guideTargetView = layoutManager.findViewByPosition(4).findViewById(R.id.ivlogo);
                    if (guideTargetView == null) return;
                    TextView listtvtitle = layoutManager.findViewByPosition(4).findViewById(R.id.tvtitle);
                    // The title is trimmed before the exact comparison, so surrounding spaces in
                    // the data do not block the guide.
                    if ("分享赚".equals(listtvtitle.getText().toString().trim()))
                        showGuide();
                }
            }
        });
        // Returns the field as it is now, before the posted task runs, so the first call yields
        // null and later calls yield the icon found by the previous run.
        return guideTargetView;
    }

    private void showGuide() {
        // Builds one page with a dark backdrop, a circular highlight padded by 2 dp around the
        // icon and the guide layout placed above it with a 5 dp offset; a tap anywhere dismisses
        // it, and it is registered under GUIDE_04 with a show count of 1.
        NewbieGuide.with((Activity) context)
                .setLabel(GuideConstant.GUIDE_04)
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getResources().getColor(R.color.black_57))
                        .addHighLight(guideTargetView, HighLight.Shape.CIRCLE, UIUtil.dip2px(context, 2),
                                new RelativeGuide(R.layout.view_guide_money, Gravity.TOP, DensityUtils.dp2px(context, 5)) {

                                    @Override
                                    protected void onLayoutInflated(View view) {
                                        super.onLayoutInflated(view);
                                    }

                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View myLayout) {
                                        super.offsetMargin(marginInfo, parent, myLayout);
                                        // The base margins are computed first and then overridden
                                        // so the guide layout sits at the left edge and keeps 12
                                        // dp from the right.
                                        marginInfo.leftMargin = 0;
                                        marginInfo.rightMargin = DensityUtils.dp2px(context, 12);
                                    }
                                })


                        .setEverywhereCancelable(true)
                )
                .show();
    }


    /**
     * Supplies the scroller with a count and builds each row view from the bean list on request.
     */
    class LimitDataAdapter implements LimitScrollerView.LimitScrollAdapter {

        private List<StoreBannerNode.DataBean> data;

        /**
         * Keeps a reference rather than a copy and restarts scrolling on every call.
         */
        public void setData(List<StoreBannerNode.DataBean> data) {
            this.data = data;
            limitScroller.startScroll();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the scroller can ask before any data is set.
            return data == null ? 0 : data.size();
        }

        @Override
        public View getView(int position) {
            // Each call inflates a new row without a parent, so no row view is reused between
            // positions.
            View view = LayoutInflater.from(context).inflate(R.layout.limit_scroller_item, null, false);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            TextView tvText = view.findViewById(R.id.tv_text);

            StoreBannerNode.DataBean item = data.get(position);
            // The bean is stored as the row's tag alongside its icon and text.
            view.setTag(item);
            ivIcon.setImageResource(item.getIcon());
            tvText.setText(item.getText());
            return view;
        }
    }

}
