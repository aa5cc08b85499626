/*
 * Self-inflating form of the special-topic strip. The constructor inflates the header layout into
 * this view and builds an adapter over an empty list, and setParms later supplies the activity and
 * the topics. Each bound item sizes its cover from the screen width so that three fit across. A
 * tap on the cover runs the topic's url through ActionUtil and logs an analytics event. Binding
 * and clicks both use the activity field, so setParms must run before items are bound or tapped.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.widget.recycleview.decoration.HorientDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 专题
 */
public class HeadSpecHolderView extends RelativeLayout {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private BRAdapter<KeMengJieNode.ResultBean.SpecialBean> adapter;
    /**
     * The same list instance serves for the view's lifetime; setParms clears and refills it in
     * place instead of replacing it.
     */
    private List<KeMengJieNode.ResultBean.SpecialBean> specialList = new ArrayList<>();
    /**
     * Null until setParms; bindItem needs it for the dp conversion, and the click handler needs it
     * for ActionUtil and analytics.
     */
    private Activity activity;
    private int itemSize;

    public HeadSpecHolderView(Context context) {
        this(context, null);
    }

    public HeadSpecHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadSpecHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // attachToRoot is true, so the inflated views become children of this RelativeLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_header_02, this, true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        WrapContentLinLayoutManage layoutManager = new WrapContentLinLayoutManage(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list is empty at this point, so the decoration is built with a count of 0 and is not
        // rebuilt when setParms adds items.
        recyclerView.addItemDecoration(new HorientDividerItemDecoration(this.context, specialList.size()));
        // Three equal squares after a 44dp total margin: on a 1080px screen where dp2px(44) gives
        // 132, each is (1080 - 132) / 3 = 316px.
        itemSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 44))/3;
        adapter = new BRAdapter<KeMengJieNode.ResultBean.SpecialBean>(this.context, R.layout.kemengjie_spec_item, specialList) {

            @Override
            protected void convert(RvHolder holder, KeMengJieNode.ResultBean.SpecialBean item, int position) {
                bindItem(holder, item, position);
            }

            protected void bindItem(RvHolder holder, final KeMengJieNode.ResultBean.SpecialBean bean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.icon);
                GlideImageUtils.load(mContext, imageView, bean.img_cover);
                // The cover is itemSize wide and 5dp taller than wide. Because it converts through
                // activity, binding relies on setParms having stored it first; it does, since the
                // list only gains items there.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize + DensityUtils.dp2px(activity, 5)));

                // The listener is replaced on every bind so a recycled view acts on the bean it
                // currently shows.
                holder.setOnClickListener(R.id.icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ActionUtil receives the stored activity rather than the adapter context,
                        // so the tap works only after setParms.
                        ActionUtil actionUtil = new ActionUtil(activity);
                        actionUtil.startAction(bean.url);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(UMAgentEvent.keyId_store, bean.id + "");
                            jsonObject.put(UMAgentEvent.keyTitle_store, bean.title );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The event is sent after the action starts, even when building the
                        // payload threw.
                        MobclickAgent.onEvent(activity, "store_specs_click", jsonObject.toString());

                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
    }

    /**
     * The list must be non-null, because ArrayList.addAll throws on null. Storing the activity
     * before notifyDataSetChanged ensures that every bind triggered by this refresh can use it.
     */
    public void setParms(Activity activity, List<KeMengJieNode.ResultBean.SpecialBean> list) {
        this.activity = activity;
        specialList.clear();
        specialList.addAll(list);
        adapter.notifyDataSetChanged();
    }

}
