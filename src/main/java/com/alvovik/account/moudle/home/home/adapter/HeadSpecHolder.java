/*
 * Builds the horizontal special-topic strip in a header row from the first result's special list,
 * collapsing the row to zero height when that list is null. The constructor wires a horizontal
 * layout manager, a divider decoration sized to the list, and an adapter that loads each cover
 * image and attaches a click handler to it. A tap runs the topic's url through ActionUtil and logs
 * an analytics event with the topic's id and title.
 */
package com.alvovik.account.moudle.home.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.home.home.node.KeMengJieNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.widget.recycleview.decoration.HorientDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadSpecHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RecyclerView recyclerView;
    private BRAdapter<KeMengJieNode.ResultBean.SpecialBean> adapter;
    private List<KeMengJieNode.ResultBean.SpecialBean> specialList;

    public HeadSpecHolder(Context context, View itemView, List<KeMengJieNode.ResultBean> datas) {
        super(itemView);
        this.context = context;

        // Only the first result is read, so datas must hold at least one element; its posted block
        // is ignored here.
        specialList = datas.get(0).special;

        // An empty but non-null list is not collapsed; it still builds the adapter and leaves an
        // empty strip.
        if (specialList == null) {
            // No data: collapse the header
            View rootView = itemView.findViewById(R.id.root);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = 0;
            rootView.setLayoutParams(params);
            // Returning here leaves recyclerView and adapter null; nothing else in this holder
            // uses them.
            return;
        }
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);

        WrapContentLinLayoutManage layoutManager = new WrapContentLinLayoutManage(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is given the count at construction; this holder never changes the list
        // afterwards.
        recyclerView.addItemDecoration(new HorientDividerItemDecoration(this.context, specialList.size()));
        adapter = new BRAdapter<KeMengJieNode.ResultBean.SpecialBean>(this.context, R.layout.kemengjie_spec_item, specialList) {

            @Override
            protected void convert(RvHolder holder, KeMengJieNode.ResultBean.SpecialBean item, int position) {
                bindItem(holder, item, position);
            }

            // bean is final so the click listener created below can capture it for this bind.
            protected void bindItem(RvHolder holder, final KeMengJieNode.ResultBean.SpecialBean bean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.icon);
                // Unlike the view form, the holder leaves the image at the size its layout
                // declares.
                GlideImageUtils.load(mContext, imageView, bean.img_cover);

                // The listener sits on the icon only and is replaced on every bind, so a recycled
                // view always acts on the topic it currently shows.
                holder.setOnClickListener(R.id.icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires mContext to be an Activity, otherwise the tap throws
                        // ClassCastException.
                        ActionUtil actionUtil = new ActionUtil((Activity) mContext);
                        actionUtil.startAction(bean.url);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(UMAgentEvent.keyId_store, bean.id + "");
                            jsonObject.put(UMAgentEvent.keyTitle_store, bean.title );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The event is logged after the action starts and still fires with a
                        // partial payload if a put threw.
                        MobclickAgent.onEvent(mContext, "store_specs_click", jsonObject.toString());

                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
    }
}
