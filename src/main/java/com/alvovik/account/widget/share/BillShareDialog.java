/*
 * Shows one bookkeeping entry as a card and lets the user save the card as an image or share it
 * through UMeng to QQ, Qzone, Weibo, WeChat or WeChat Moments. setParam must supply the entry
 * before the dialog is created, because onCreate looks up the views and then bindData fills them
 * straight from that entry. Saving and sharing both render the shareDataRela view to a bitmap at
 * click time, so the image matches what is on screen. Sharing first checks that the matching
 * client app is installed.
 */
package com.alvovik.account.widget.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.FourSquaresView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 明细分享框
 */
public class BillShareDialog extends BaseDialog implements View.OnClickListener {
    private ImageView typeImg;
    private TextView typeNameTv;
    private TextView moneyTv;
    private TextView noteTv;
    private TextView dateTv;
    private TextView lbsTv;
    private FourSquaresView squaresView;

    /**
     * Entry shown by the card; bindData reads it and its record node with no null check, so it
     * must be set before onCreate.
     */
    private AccountBookNode accountBook;

    public BillShareDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.selector_root);
    }

    @Override
    protected View getEmptyView() {
        return findViewById(R.id.empty);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bill_share;
    }

    /**
     * Views must be looked up before bindData writes into them, so the order of these two calls
     * matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWidth();
        bindData();
    }

    /**
     * Must be called before the dialog is shown, since onCreate binds this entry.
     */
    public void setParam(AccountBookNode accountBookNode) {
        this.accountBook = accountBookNode;
    }

    /**
     * Only looks up the card views and wires every button to onClick; it changes no width.
     */
    private void adjustWidth() {
        this.typeImg = ((ImageView) findViewById(R.id.typeImg));
        this.typeNameTv = ((TextView) findViewById(R.id.typeNameTv));
        this.moneyTv = ((TextView) findViewById(R.id.moneyTv));
        this.noteTv = ((TextView) findViewById(R.id.noteTv));
        this.dateTv = ((TextView) findViewById(R.id.dateTv));
        this.lbsTv = ((TextView) findViewById(R.id.lbsTv));
        this.squaresView = ((FourSquaresView) findViewById(R.id.fourSquaresView));
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        findViewById(R.id.qq_zone).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.wx_zone).setOnClickListener(this);
    }

    private void bindData() {
        // Without a type node, the icon and type name keep their layout defaults.
        if (accountBook.getTypeNode() != null) {
            typeImg.setImageResource(ImgColorResArray.getResTypeSmallIcon(accountBook.getMoney_type(), accountBook.getTypeNode().getTypeIcon()));
            typeNameTv.setText(accountBook.getTypeNode().getTypeName());
        }
        // A money type of 0 gets the cost color; any other value gets the income color.
        if (accountBook.getMoney_type() == 0) {
            moneyTv.setTextColor(context.getResources().getColor(R.color.cost_tv));
        } else {
            moneyTv.setTextColor(context.getResources().getColor(R.color.income_tv));
        }
        moneyTv.setText(ArithUtil.showMoney(accountBook.getMoney()));

        // An empty note hides its row instead of showing blank text.
        if (ActivityLib.isEmpty(accountBook.getNote())) {
            noteTv.setVisibility(View.GONE);
        } else {
            noteTv.setText(accountBook.getNote());
        }
        // The date uses the birthday_pattern format. The hour-minute part is added after two
        // spaces only when getDateHm returns text, so an empty time leaves just the date.
        String dateStr = CalendarUtil.format2String(accountBook.getRecordNode().getYmd_hms(), context.getString(R.string.birthday_pattern));
        String time = CalendarUtil.getDateHm(accountBook.getRecordNode().getYmd_hms());
        dateTv.setText(dateStr + (TextUtils.isEmpty(time) ? "" : ("  " + time)));

        // The location row is hidden when there is no geo node or its name is empty.
        if (accountBook.getGeoNode() == null || TextUtils.isEmpty(accountBook.getGeoNode().getName())) {
            lbsTv.setVisibility(View.GONE);
        } else {
            lbsTv.setText(accountBook.getGeoNode().getName());
        }

        // Photos fill the four-square grid; with none selected, the grid is hidden.
        if (accountBook.hasSelectPhoto()) {
            squaresView.setParams(accountBook.getAttachments().getImages());
        } else {
            squaresView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.closeDialog();
                break;
            case R.id.qq:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.qq_zone:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            // Renders the card view to a bitmap, saves it through XxtBitmapUtil and then shows the
            // saved toast.
            case R.id.save:
                Bitmap bp = XxtBitmapUtil.loadBitmapFromView(
                        findViewById(R.id.shareDataRela));
                XxtBitmapUtil.saveBitmap(bp, context);
                ToastUtil.makeToast(context, R.string.detail_save_success);
                break;
            case R.id.sina:
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.wx:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wx_zone:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * QQ and Qzone both need the QQ app, and WeChat and Moments both need the WeChat app; a
     * missing app shows a toast and stops before sharing.
     */
    private void shareTo(SHARE_MEDIA media) {
        if ((media == SHARE_MEDIA.QZONE || media == SHARE_MEDIA.QQ)
                && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
            ToastUtil.makeToast(context, "请先安装QQ客户端");
            return;
        }
        if (media == SHARE_MEDIA.SINA && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.SINA)) {
            ToastUtil.makeToast(context, "请先安装微博客户端");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.makeToast(context, "请先安装微信客户端");
            return;
        }
        doShare(media);
    }

    /**
     * Shares an image of the card as it looks now; only success and cancel show a toast, while
     * start and error are ignored.
     */
    private void doShare(SHARE_MEDIA media) {
        ShareAction shareAction = new ShareAction(context)
                .setPlatform(media).withMedia(new UMImage(context, XxtBitmapUtil.loadBitmapFromView(
                        findViewById(R.id.shareDataRela))))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.makeToast(context, R.string.share_success);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.makeToast(context, R.string.share_cancel);
                    }
                });
        shareAction.share();
    }


}
