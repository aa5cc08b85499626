/*
 * Shows the user's medals in six MedalTypeItemView rows; the index 0 to 5 maps to days, records,
 * beans, photos, geos and shares in the tap listeners and in resultOk. MedalPresent loads the data
 * in onCreate and it arrives in updateUI. Tapping a medal opens a MedalDetailDialog that shares
 * the presenter, and the activity remembers the tapped type and position so resultOk can mark that
 * medal, stop its animation and raise the count. A scroll listener fades in the top bar's title
 * and background as the page scrolls.
 */
package com.alvovik.account.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.node.MedalListNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.dialog.MedalDetailDialog;
import com.alvovik.account.presenter.MedalPresent;
import com.alvovik.account.presenter.contract.Medalcontract;
import com.alvovik.account.view.ATListenedScrollView;
import com.alvovik.account.view.MedalTypeItemView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * 个人中心的勋章
 */
public class MedalActivity extends BaseActivity implements Medalcontract.IMedalView {

    private MedalPresent presenter;

    @BindView(R.id.ic_allcount)
    MedalTypeItemView allCount;

    @BindView(R.id.ic_numcount)
    MedalTypeItemView numCount;

    @BindView(R.id.ic_beancount)
    MedalTypeItemView beanCount;

    @BindView(R.id.ic_setcount)
    MedalTypeItemView setCount;


    @BindView(R.id.ic_addresscount)
    MedalTypeItemView geosCount;


    @BindView(R.id.ic_sharecount)
    MedalTypeItemView shareCount;

    @BindView(R.id.scroll)
    ATListenedScrollView scrollView;

    @BindView(R.id.icclude)
    RelativeLayout icclude;

    @BindView(R.id.error)
    RelativeLayout errorView;

    @BindView(R.id.tvnewmedalnum)
    TextView newMedalNum;

    @BindView(R.id.rltop)
    RelativeLayout rltop;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    @BindView(R.id.vtop)
    View vtop;

    /**
     * Latest data from updateUI; the row listeners and resultOk index into it, so it has to be set
     * before a medal is tapped.
     */
    private MedalListNode medalData;


    /**
     * Most recently opened detail dialog; resultOk calls updateResved on it.
     */
    private MedalDetailDialog detailDialog;


    /**
     * True while the scroll view reports SCROLL_STATE_IDLE; onBottomArrived moves the top bar only
     * then.
     */
    private boolean scrollIdle = true;
    private boolean scrolling = false;

    /***
     * 记录待领取
     */
    private int pendingType = -1;
    /**
     * Together with pendingType, -1 means no medal is pending; resultOk then matches no case and
     * only updates the dialog.
     */
    private int pendingPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views have to be bound before setupScrollListener and the row listeners below use them.
        ButterKnife.bind(this);
        setupScrollListener();
        presenter = new MedalPresent(this, this);
        presenter.getMedalData();

        // Each row gets its own listener that picks the list for that row's type; position is the
        // item's index within that list.
        allCount.setOnTouchCLickListener(new MedalTypeItemView.ItemOnClickListener() {
            @Override
            public void touchItem(int position) {
                // The third argument is the same type index this row gets from setModel in
                // updateUI, and resultOk switches on it.
                showMedalDetail(position, medalData.days.medals.get(position), 0);
            }
        });

        numCount.setOnTouchCLickListener(new MedalTypeItemView.ItemOnClickListener() {
            @Override
            public void touchItem(int position) {
                showMedalDetail(position, medalData.records.medals.get(position), 1);
            }
        });

        beanCount.setOnTouchCLickListener(new MedalTypeItemView.ItemOnClickListener() {
            @Override
            public void touchItem(int position) {
                showMedalDetail(position, medalData.beans.medals.get(position), 2);
            }
        });

        setCount.setOnTouchCLickListener(new MedalTypeItemView.ItemOnClickListener() {
            @Override
            public void touchItem(int position) {
                showMedalDetail(position, medalData.photos.medals.get(position), 3);
            }
        });

        geosCount.setOnTouchCLickListener(new MedalTypeItemView.ItemOnClickListener() {
            @Override
            public void touchItem(int position) {
                showMedalDetail(position, medalData.geos.medals.get(position), 4);
            }
        });

        shareCount.setOnTouchCLickListener(new MedalTypeItemView.ItemOnClickListener() {
            @Override
            public void touchItem(int position) {
                showMedalDetail(position, medalData.shares.medals.get(position), 5);
            }
        });

        shareCount.goneLine();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showMedalDetail(int position, MedalListNode.MedalsBean data, int num) {
        // A null medal at that position opens no dialog and leaves the earlier pending values
        // unchanged.
        if (data == null) return;
        // Recorded before the dialog opens, because resultOk takes no arguments and relies on
        // these to find the row and item.
        pendingType = num;
        pendingPosition = position;
        detailDialog = new MedalDetailDialog(MedalActivity.this, data, R.style.dialog_transparent);
        // The dialog shares this activity's presenter, whose view is this activity.
        detailDialog.setPresent(presenter);
        detailDialog.show();
    }

    @OnClick({R.id.ivClose, R.id.tv})
    public void submit(View view) {
        switch (view.getId()) {
            case R.id.tv:
                if (presenter != null) {
                    presenter.getMedalData();
                }
                break;
            case R.id.ivClose:
                finish();
                break;
        }
    }


    @Override
    public void updateUI(MedalListNode data) {

        // A non-null result shows the content and gives each row its fixed index; null only hides
        // the scroll view and leaves medalData as it was.
        if (data != null) {
            icclude.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            medalData = data;
            allCount.setModel(medalData, 0);
            numCount.setModel(medalData, 1);
            beanCount.setModel(medalData, 2);
            setCount.setModel(medalData, 3);
            geosCount.setModel(medalData, 4);
            shareCount.setModel(medalData, 5);
            newMedalNum.setText(getNewMedalNum(medalData));
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resultOk() {
        if (detailDialog != null) {
            detailDialog.updateResved();
        }
        // Each case marks the pending medal with status "2", stops that item's animation on the
        // matching row and adds one to the shown count, parsed from the label, so "3" becomes "4".
        // The label must hold a plain integer, as set by updateUI.
        switch (pendingType) {
            case 0:
                medalData.days.medals.get(pendingPosition).medal_status = "2";
                stopMedalAnimation(allCount, pendingPosition);
                newMedalNum.setText("" + (Integer.parseInt(newMedalNum.getText().toString()) + 1));
                break;
            case 1:
                medalData.records.medals.get(pendingPosition).medal_status = "2";
                stopMedalAnimation(numCount, pendingPosition);
                newMedalNum.setText("" + (Integer.parseInt(newMedalNum.getText().toString()) + 1));
                break;
            case 2:
                medalData.beans.medals.get(pendingPosition).medal_status = "2";
                stopMedalAnimation(beanCount, pendingPosition);
                newMedalNum.setText("" + (Integer.parseInt(newMedalNum.getText().toString()) + 1));
                break;
            case 3:
                medalData.photos.medals.get(pendingPosition).medal_status = "2";
                stopMedalAnimation(setCount, pendingPosition);
                newMedalNum.setText("" + (Integer.parseInt(newMedalNum.getText().toString()) + 1));
                break;
            case 4:
                medalData.geos.medals.get(pendingPosition).medal_status = "2";
                stopMedalAnimation(geosCount, pendingPosition);
                newMedalNum.setText("" + (Integer.parseInt(newMedalNum.getText().toString()) + 1));
                break;
            case 5:
                medalData.shares.medals.get(pendingPosition).medal_status = "2";
                stopMedalAnimation(shareCount, pendingPosition);
                newMedalNum.setText("" + (Integer.parseInt(newMedalNum.getText().toString()) + 1));
                break;
        }

    }

    private void stopMedalAnimation(MedalTypeItemView medalTypeItemView, int pendingPosition) {
        medalTypeItemView.stopAnimal(pendingPosition);
    }

    public String getNewMedalNum(MedalListNode data) {
        return data.getNewMedalNum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupScrollListener() {
        ViewGroup.LayoutParams layoutParams = rltop.getLayoutParams();
        // A RelativeLayout copy of rltop's params, made once and reused by every onBottomArrived
        // call.
        final RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(
                layoutParams);
        scrollView.setOnScrollListener(new ATListenedScrollView.OnScrollListener() {
            @Override
            public void onBottomArrived() {
                // Only when scrolling has stopped: resets rltop's top margin to 0 and makes it
                // fully opaque.
                if (scrollIdle) {
                    margin.topMargin = 0;
                    rltop.setLayoutParams(margin);
                    rltop.setAlpha(1);
                }

            }

            @Override
            public void onScrollStateChanged(ATListenedScrollView view,
                                             int scrollState) {
                scrolling = scrollState == ATListenedScrollView.SCROLL_STATE_FLING;
                scrollIdle = scrollState == ATListenedScrollView.SCROLL_STATE_IDLE;

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Over the first 100 dp of scroll, alpha rises linearly. For example, at density 2
                // the span is 200 px, so t = 100 gives scale 0.5 and alpha 127. The title colour
                // and the background are both also set outside this band.
                if (t <= 0) {
                    title.setTextColor(Color.argb(0, 255, 255, 255));
                    rltop.setBackgroundColor(Color.argb(0, 254, 188, 214));
                } else if (t > 0 && t <= dip2px(MedalActivity.this, 100)) {
                    float scale = (float) t / dip2px(MedalActivity.this, 100);// 算出滑动距离比例
                    float alpha = (255 * scale);
                    title.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                    // Title and bar background share one alpha, so they fade together.
                    rltop.setBackgroundColor(Color.argb((int) alpha, 254, 188, 214));
                } else {
                    title.setTextColor(Color.argb(255, 255, 255, 255));
                    rltop.setBackgroundColor(Color.argb(255, 254, 188, 214));
                }
            }

            @Override
            public void onTopArraved() {
                // 0 / 100 is 0, so reaching the top makes the title text transparent; the bar
                // background keeps whatever onScrollChanged last set.
                float scale = (float) 0 / 100;// 算出滑动距离比例
                float alpha = (255 * scale);
                title.setTextColor(Color.argb((int) alpha, 255, 255, 255));

            }
        });

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_medal;
    }

    @Override
    public int getThemeTitlerColor() {
        // Unlike the other user screens shown, returns a colour resource instead of 0.
        return R.color.medal_titlebac_trans;
    }

    /**
     * Converts dp to px and rounds to the nearest pixel by adding 0.5 before the int cast: 3 dp at
     * density 1.5 is 4.5, plus 0.5 is 5.0, giving 5, where plain truncation would give 4.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
