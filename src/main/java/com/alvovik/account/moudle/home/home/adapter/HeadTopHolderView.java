/*
 * Builds a header view with the same search bar, store picker, invite image, detail image, tool
 * grid and tip scroller, as a RelativeLayout that fills itself from item_header_01. Construction
 * wires all child views, starts the tip scroller and shows the saved store choice, while setParms
 * later supplies the Activity and the tool data. The grid adapter is bound once to the tools list,
 * which setParms refills in place. Tool taps use the Activity stored by setParms, and the store
 * choice is shared with other code through the persisted "query_type" value.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.moudle.store.node.StoreBannerNode;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.moudle.store.view.scrollads.LimitScrollerView;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.view.PromoImageView;
import com.alvovik.account.widget.recycleview.manage.WrapContentGridLayoutManage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadTopHolderView extends RelativeLayout implements View.OnClickListener{
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private ImageView inviteView;
    private ImageView detailView;
    private LimitScrollerView scroller;
    /**
     * Created once and never reassigned, because toolsAdapter is built around this exact list;
     * setParms changes its contents, not the reference.
     */
    private List<KeMengJieNode.ResultBean.ToolsBean>tools= new ArrayList<>();
    private BRAdapter<KeMengJieNode.ResultBean.ToolsBean>toolsAdapter;
    private List bannerItems;
    private HeadTopViewBannerAdapter bannerAdapter;

    private View lineView;
    private RelativeLayout searchLayout;
    private TextView selectView;
    private View popupView;
    private PopupWindow popupWindow;
    private int selectedType = 0;
    /**
     * Set only by setParms; the tool click listener uses it for analytics and for starting
     * actions.
     */
    private Activity activity;
    /**
     * Each constructor chains into the three-argument form, so init runs whatever way the view is
     * created.
     */
    public HeadTopHolderView(Context context) {
        this(context, null);
    }
    public HeadTopHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HeadTopHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    private void init(){
        // Passing this with attachToRoot true inflates the layout into the view itself, so
        // rootView is this view and every findViewById call searches its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_header_01, this,true);

        inviteView = (ImageView)rootView.findViewById(R.id.ivinvite);
        detailView =  (ImageView)rootView.findViewById(R.id.detail);

        scroller = (LimitScrollerView)rootView.findViewById(R.id.limitScroll);
        lineView = rootView.findViewById(R.id.line);

        searchLayout = (RelativeLayout)rootView.findViewById(R.id.llt);

        rootView.findViewById(R.id.editText).setOnClickListener(this);
        rootView.findViewById(R.id.cancleimg).setOnClickListener(this);
        selectView = (TextView) rootView.findViewById(R.id.tvsel);
        selectView.setOnClickListener(this);

        // Copies the search bar's current params and adds a top margin of the status bar height
        // plus 18dp.
        RelativeLayout.LayoutParams  layoutParams =
                new RelativeLayout.LayoutParams(searchLayout.getLayoutParams());
        layoutParams.setMargins(0, ScreenUtils.getStatusHeight(context)+
                DensityUtils.dp2px(context, 18), 0, 0);

        searchLayout.setLayoutParams(layoutParams);

        inviteView.setOnClickListener(this);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recy);
        // Five tools per grid row, drawn with the kind_stickitem item layout.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManage(context,5));

        toolsAdapter = new BRAdapter<KeMengJieNode.ResultBean.ToolsBean>(context, R.layout.kind_stickitem,tools) {
            @Override
            protected void convert(RvHolder holder, KeMengJieNode.ResultBean.ToolsBean bean, int position) {
                convertItem(holder,  bean, position);
            }
            protected void convertItem(RvHolder holder, KeMengJieNode.ResultBean.ToolsBean node, int pos) {
                GlideImageUtils.load( mContext,(PromoImageView) holder.getView(R.id.ivlogo), node.img_cover);
                holder.setText(R.id.tvtitle,node.title);
                holder.setTextColor(R.id.tvtitle, mContext.getResources().getColor(R.color.white));
            }
        };
        // Each tap sends a "store_tools_click" analytics event with the tool id and title, then
        // opens the tool's url. Both calls use the Activity from setParms, so taps before setParms
        // get no Activity.
        toolsAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(UMAgentEvent.keyId_store,""+tools.get(pos).id);
                    jsonObject.put(UMAgentEvent.keyTitle_store,tools.get(pos).title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(activity, "store_tools_click",jsonObject.toString());
                new ActionUtil(activity).startAction(tools.get(pos).url);
            }
            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
        recyclerView.setAdapter(toolsAdapter);

        // Maps the saved index to the matching store label; any other value leaves the layout's
        // text with selectedType at 0.
        int typeIndex = SPUtils.getInt(context, "query_type");
        if(typeIndex == 0){
            selectView.setText("淘宝");
            selectedType = 0;
        }else if(typeIndex == 1){
            selectView.setText("京东");
            selectedType = 1;
        }else if(typeIndex == 2){
            selectView.setText("拼多多");
            selectedType = 2;
        }
        // Must be created before initBanner, which adds to it.
        bannerItems = new ArrayList();
        initBanner();
    }
    /**
     * Stores the Activity, then refills the grid and loads the detail image. With no result nodes
     * it keeps the Activity but changes nothing else, so earlier tools remain. toolsBeans must be
     * non-null, because it goes straight into addAll.
     */
    public void setParms(Activity activity,List<KeMengJieNode.ResultBean>searchNodes,
                         List<KeMengJieNode.ResultBean.ToolsBean>toolsBeans){
        this.activity = activity;
        if(searchNodes == null || searchNodes.size() == 0){
            return;
        }
        // Clearing and refilling the shared list, then notifying, lets the already attached
        // adapter redraw without a new adapter.
        tools.clear();
        tools.addAll(toolsBeans);
        toolsAdapter.notifyDataSetChanged();

        if(tools == null){
            View view = rootView.findViewById(R.id.root);
            ViewGroup.LayoutParams linearParams =view.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = 0;// 控件的高强制设成0
            view.setLayoutParams(linearParams);
            return;
        }
        // Only the first activity entry of the first node is used, and only when it has a detail
        // image URL.
        if(searchNodes.get(0).activity != null && searchNodes.get(0).activity.size() >0&&
                searchNodes.get(0).activity.get(0).img_detail != null){
            GlideImageUtils.load(this.context, detailView, searchNodes.get(0).activity.get(0).img_detail);
        }
    }

    /**
     * Adds the three fixed tip entries and starts the scroller. It runs once from init, so the
     * tips do not depend on setParms.
     */
    private void initBanner(){
        bannerItems.add(new StoreBannerNode.DataBean(R.drawable.ic_launcher,
                "1.打开淘宝/京东，复制商品的链接"));
        bannerItems.add(new StoreBannerNode.DataBean(R.drawable.ic_launcher,
                "2.在搜索框内粘贴，并搜索商品名称"));
        bannerItems.add(new StoreBannerNode.DataBean(R.drawable.ic_launcher,
                "3.点击搜索结果，领券转跳至淘宝/京东"));

        bannerAdapter = new HeadTopViewBannerAdapter();
        // The adapter is attached before setData, because setData calls startScroll.
        scroller.setDataAdapter(bannerAdapter);
        bannerAdapter.setData(bannerItems);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The cancel icon is registered with this listener too, but only the search box, store
        // picker and invite image have cases here.
        switch (v.getId()){
            case R.id.editText:  //搜索框
                intent = new Intent(context, StoreQueryActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tvsel:
                showPopu(lineView);
                break;
            case R.id.ivinvite:
                intent = new Intent(context, InvitationActivity.class);
                context.startActivity(intent);
                break;
        }
    }
    /**
     * Feeds the tip entries to LimitScrollerView by count and by position.
     */
    class HeadTopViewBannerAdapter implements LimitScrollerView.LimitScrollAdapter {

        private List<StoreBannerNode.DataBean> items;
        public HeadTopViewBannerAdapter() {
        }

        public void setData(List<StoreBannerNode.DataBean> items) {
            this.items = items;
            // Storing the list and starting the scroll happen together.
            scroller.startScroll();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public View getView(int pos) {
            // Inflates a fresh view with the application context on every call; nothing is reused
            // between positions.
            View convertView = LayoutInflater.from(FApplication.appContext).inflate(R.layout.limit_scroller_item, null, false);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_text);

            StoreBannerNode.DataBean node = items.get(pos);
            convertView.setTag(node);
            iv.setImageResource(node.getIcon());
            tv.setText(node.getText());
            return convertView;
        }
    }

    /**
     * Builds a new store picker popup on every call and shows it to the right of the given anchor,
     * which onClick sets to lineView.
     */
    public void showPopu(View v){
        LayoutInflater lp = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        popupView = lp.inflate(R.layout.query_select_dialog, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击其他地方使它消失
        popupWindow.setFocusable(true);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // 设置好参数之后再show
        int[] a = new int[2];
        v.getLocationOnScreen(a);
        // The popup's left edge lands on the anchor's right edge, at the anchor's top; an anchor
        // at (40, 300) with width 200 gives (240, 300).
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, a[0] + v.getWidth(), a[1]);

        TextView tv01 = (TextView) popupView.findViewById(R.id.tv_01);
        if(selectedType == 0){
            tv01.setText("淘宝");
        }else if(selectedType == 1){
            tv01.setText("京东");
        }else if(selectedType == 2){
            tv01.setText("拼多多");
        }

        // Each option persists its index first, then updates selectedType, closes the popup and
        // relabels selectView, keeping the stored value, the field and the label in step.
        popupView.findViewById(R.id.taobaosel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(context, "query_type", 0);
                selectedType = 0;
                popupWindow.dismiss();
                selectView.setText("淘宝");
            }
        });
        popupView.findViewById(R.id.jdsel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(context, "query_type", 1);
                selectedType = 1;
                popupWindow.dismiss();
                selectView.setText("京东");
            }
        });
        popupView.findViewById(R.id.pddsel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(context, "query_type", 2);
                selectedType = 2;
                popupWindow.dismiss();
                selectView.setText("拼多多");
            }
        });
    }
}
