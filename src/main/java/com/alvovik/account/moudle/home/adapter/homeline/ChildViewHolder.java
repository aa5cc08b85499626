/*
 * Holds the views of one home timeline entry row and turns taps on them into calls on a
 * CommonListener.RecyclerViewClickListener. Every handler converts the holder's layout position to
 * a data index by subtracting one when a header row is present, so the listener and accountNodes
 * are addressed by data index. The row also owns a horizontal photo strip whose taps skip the
 * listener: they gather the entry's photo URLs and the on-screen info of each photo view into a
 * Bundle and post it on RxBus as event 1061.
 */
package com.alvovik.account.moudle.home.adapter.homeline;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.HomePhotoAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.listener.OnItemTouchListener;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.view.photoview.PhotoRoundView;
import com.alvovik.account.view.wonderful.BillDetailWonderfulLayout;
import com.alvovik.account.widget.recycleview.decoration.SpaceItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    //物明细
    protected ImageView typeIcon;//图片
    protected TextView typeName;//类型
    protected TextView money;//金额
    protected TextView lbs;//地址
    protected TextView typeNote;//备注

    //转账
    protected TextView transferHintTv;

    //日常账单
    protected RelativeLayout contentBillRela;
    protected RelativeLayout contentEventDayRela;
    protected TextView eventTitleTv; //节日标题
    protected TextView eventMoneyTv;   //节日标题右边金额
    protected ImageView eventDeleteTv; //节日标题删除按钮
    protected TextView eventSubmitTv; //节日账单入账按钮
    protected TextView phoneChargeSubmitTv; //手机充值账单入账按钮
    protected TextView phoneChargePayTv; //手机充值立即充值
    protected ImageView eventDayTypeImg; //节日类型默认图

    //照片
    protected RecyclerView photoRecycler;
    protected HomePhotoAdapter adapter;

       //精彩瞬间
    protected RelativeLayout wonderfulRela;
    protected BillDetailWonderfulLayout wonderfulLayout;
    protected TextView wonderfulNoteTv;
    protected ImageView wonderfulTypeImg;

    //分割线
    protected View lineView;
    public View other;

    /**
     * accountNodes is read when a photo is tapped, through the reference captured here, so later
     * changes the adapter makes to that list are seen.
     */
    public ChildViewHolder(Context context, View view, final CommonListener.RecyclerViewClickListener listener, final boolean hasHeader, final List<HomeAccountNode> accountNodes) {
        super(view);

        typeIcon = view.findViewById(R.id.item_type_icon);
        typeName = view.findViewById(R.id.item_type_name);
        money = view.findViewById(R.id.item_money);
        // money and eventMoneyTv get the application typeface once here, so it stays through every
        // later bind of this holder.
        FApplication.setTypeface(money);
        lbs = view.findViewById(R.id.item_lbs);
        typeNote = view.findViewById(R.id.item_type_note);
        transferHintTv = view.findViewById(R.id.item_transfer_hint);
        contentBillRela = view.findViewById(R.id.content_bill);
        contentEventDayRela = view.findViewById(R.id.content_event_day);
        eventTitleTv = view.findViewById(R.id.event_day_title);
        eventMoneyTv = view.findViewById(R.id.event_day_money);
        eventDeleteTv = view.findViewById(R.id.event_day_delete);
        eventSubmitTv = view.findViewById(R.id.event_day_submit);
        phoneChargeSubmitTv = view.findViewById(R.id.phone_charge_submit);
        phoneChargePayTv = view.findViewById(R.id.phone_charge_pay);
        eventDayTypeImg = view.findViewById(R.id.eventDayTypeImg);
        FApplication.setTypeface(eventMoneyTv);
        photoRecycler = view.findViewById(R.id.photoRecycler);
        // Photos are laid out left to right in a single row, with reverseLayout off.
        photoRecycler.setLayoutManager(new WrapContentLinLayoutManage(context, LinearLayoutManager.HORIZONTAL, false));
        photoRecycler.addItemDecoration(new SpaceItemDecoration(context, 4, 0));
        // Each row gets its own photo adapter, created once here and kept as the holder is
        // recycled.
        adapter = new HomePhotoAdapter(context, null);
        photoRecycler.setAdapter(adapter);

        wonderfulRela = view.findViewById(R.id.wonderfulRela);
        wonderfulLayout = view.findViewById(R.id.wonderfulLayout);
        wonderfulNoteTv = view.findViewById(R.id.wonderfulNoteTv);
        wonderfulTypeImg = view.findViewById(R.id.wonderfulTypeImg);


        photoRecycler.addOnItemTouchListener(new OnItemTouchListener(photoRecycler) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                try {
                    // Example: with a header, a row at layout position 3 reads
                    // accountNodes.get(2); without one, accountNodes.get(3).
                    int i = ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0);
                    // Position of the tapped photo within the strip; it is sent as
                    // preImagePosition.
                    int index = vh.getLayoutPosition();
                    Bundle bundle = new Bundle();
                    List<String> imageUrls = accountNodes.get(i).bookNode.getPhotoPaths();
                    // The cast needs getPhotoPaths to return an ArrayList.
                    bundle.putStringArrayList("imageUrls", (ArrayList<String>) imageUrls);
                    // The tapped item view must be a PhotoRoundView; its getInfo result is sent as
                    // clickImageInfo.
                    bundle.putParcelable("clickImageInfo", ((PhotoRoundView) vh.itemView).getInfo());
                    bundle.putInt("preImagePosition", index);
                    ArrayList imageInfo = new ArrayList<>();
                    if (imageUrls != null) {
                        // Each URL is matched to its photo view by adapter position; a photo that
                        // is not laid out gets a null entry, so the order follows imageUrls.
                        for (int j = 0; j < imageUrls.size(); j++) {
                            RecyclerView.ViewHolder holder = photoRecycler.findViewHolderForAdapterPosition(j);
                            imageInfo.add(holder != null ? ((PhotoRoundView) holder.itemView).getInfo() : null);
                        }
                    }
                    bundle.putParcelableArrayList("imageInfos", imageInfo);
                    // Subscribers to code 1061 on the default RxBus receive the bundle; this
                    // holder opens no screen itself.
                    RxBus.getDefault().send(new RxBusEvent(1061, bundle));
                } catch (ConcurrentModificationException e) {
                    // the item list changed while the click was handled; ignore it
                }
            }
        });

        lineView = view.findViewById(R.id.lineView);

        other = view.findViewById(R.id.other);
        //查看详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClicked(ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0));
            }
        });

        typeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.typeIconClick(ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0));
            }
        });

        // Sends the same typeIconClick as typeIcon, so the listener cannot tell which of the two
        // was tapped.
        wonderfulTypeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.typeIconClick(ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0));
            }
        });

        eventDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.eventDayDeleteClick(ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0));
            }
        });

        eventSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.eventDayAddBill(ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0));
            }
        });

        // Reports eventDayAddBill just like eventSubmitTv; only phoneChargePayTv reaches
        // eventDayPhoneCharge.
        phoneChargeSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.eventDayAddBill(ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0));
            }
        });


        phoneChargePayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.eventDayPhoneCharge(ChildViewHolder.this.getLayoutPosition() - (hasHeader ? 1 : 0));
            }
        });


    }
}
