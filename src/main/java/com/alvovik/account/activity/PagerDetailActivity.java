/*
 * Shows one wallpaper from the beans store. The list item passed in the intent fills the title,
 * price and cover at once, then GoodsPresent fetches the detail, which replaces price and image
 * and sets the button's state. Clicks are ignored until that detail has arrived. Then the button
 * either saves the detail image on a background thread, or asks for confirmation and buys through
 * the presenter. After a purchase the local detail is marked owned, so the button moves to saving
 * without a second fetch.
 */
package com.alvovik.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.ToastDialog;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.GoodsDetailNode;
import com.alvovik.account.node.SuperBeansNode;
import com.alvovik.account.presenter.GoodsPresent;
import com.alvovik.account.presenter.contract.GoodsContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.downimg.DownLoadImage;

/**
 * 壁纸详情: the wallpaper of the beans store ("paper" goods). It is exchanged for beans once; an
 * exchanged one can be saved to the gallery, an expired one neither.
 */
public class PagerDetailActivity extends BaseActivity implements GoodsContract.IGoodsView, View.OnClickListener {

    /**
     * The list item this screen was opened with. Title, cover and id come from it before the
     * detail arrives.
     */
    private SuperBeansNode.ListBean bean;
    private GoodsPresent presenter;
    private GoodsDetailNode goodsDetail;
    private ImageView paperImage;
    private TextView beansText;
    private TextView buyText;

    /**
     * 跳转到当前界面
     *
     * @param context 上下文
     * @param bean    壁纸信息
     */
    public static void intoActivity(Activity context, SuperBeansNode.ListBean bean) {
        // The extra key "model" must match the one onCreate reads back.
        Intent intent = new Intent(context, PagerDetailActivity.class);
        intent.putExtra("model", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pager_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initTitleBar and initView, because both use its fields straight away.
        bean = (SuperBeansNode.ListBean) getIntent().getSerializableExtra("model");
        initTitleBar();
        initView();
        initPresenter();
    }

    @Override
    public void initTitleBar() {
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.medal_titlebac)
                .setTitle(bean.title)
                .setLeftImage(R.drawable.top_bar_back_white)
                .setTitleColor(R.color.white);
    }

    @Override
    public void initView() {
        paperImage = (ImageView) findViewById(R.id.icon);
        beansText = (TextView) findViewById(R.id.tvbeans);
        buyText = (TextView) findViewById(R.id.ok);
        buyText.setOnClickListener(this);
        beansText.setText(bean.beans + "萌豆");
        ImageLoadUtil.load(this, bean.img_cover, paperImage);
    }

    @Override
    public void initPresenter() {
        presenter = new GoodsPresent(this, this);
        // The goods type is "paper". The answer comes back through setModel, which is the only
        // place goodsDetail is set.
        presenter.getGoodsDetail(bean.id, "paper");
    }

    @Override
    public void setModel(GoodsDetailNode node) {
        // From here on the detail, not the list item, drives price, image and button state.
        goodsDetail = node;
        beansText.setText(node.detail.beans + "萌豆");
        ImageLoadUtil.load(this, node.detail.img_detail, paperImage);
        showStatus();
    }

    @Override
    public void buyGoodsResult(GoodsDetailNode node) {
        // The returned node is not used. The kept detail is marked owned and the button is redrawn
        // from it.
        goodsDetail.detail.own = 1;
        showStatus();
    }

    private void showStatus() {
        // Codes -1, 0 and 1 each set a label, and only -1 disables the button. Any other code
        // leaves the text and enabled state as they were.
        switch (goodsDetail.detail.getGoodsStatus()) {
            case -1:
                buyText.setText("已结束");
                buyText.setEnabled(false);
                break;
            case 0:
                buyText.setText(R.string.beans_pay2);
                break;
            case 1:
                buyText.setText("已兑换，保存壁纸");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the detail has come.
        if (goodsDetail == null) {
            return;
        }
        // Any other status leads to the confirmation dialog, whose right button buys.
        if (goodsDetail.detail.getGoodsStatus() == 1) {
            savePaper();
            return;
        }
        final ToastDialog dialog = new ToastDialog(this);
        dialog.setHintText("确定使用" + goodsDetail.detail.beans + "萌豆兑换？");
        dialog.setType(1);
        dialog.setRightBtnString(getString(R.string.beans_pay2));
        dialog.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buys by the detail's id, and the result arrives in buyGoodsResult.
                presenter.buyGoods(goodsDetail.detail.id, "paper");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void savePaper() {
        // The download runs on a new plain thread, so its callbacks report through toast rather
        // than touching views.
        new Thread(new DownLoadImage(this, goodsDetail.detail.img_detail, new DownLoadImage.ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(Bitmap bitmap, String imagePath) {
                toast(R.string.photo_save_success);
            }

            @Override
            public void onDownLoadFailed() {
                toast(R.string.picture_save_fail);
            }
        })).start();
    }

    private void toast(final int text) {
        // The callbacks may run on the download thread, and a Toast has to be made on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeToast(PagerDetailActivity.this, text);
            }
        });
    }
}
