/*
 * Lets the user pick one purchasable card from a three-column grid and pay for it. onCreate sizes
 * the grid cells from the screen width and wires the adapter and pay button. initData then loads
 * the card list and description image and preselects the first card. Tapping a card updates
 * selectedCard, selectedIndex and the price label, and the pay button opens a PayDialog for
 * selectedCard. onActivityResult reads the payment outcome: a cancel offers a CPayDialog that can
 * reopen payment, and a success refreshes the user's mall info before the screen finishes with
 * RESULT_OK.
 */
package com.alvovik.account.moudle.enjoy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.pay.PayDialog;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.recycleview.decoration.GridDividerItemDecoration;
import com.alvovik.account.widget.recycleview.manage.WrapContentGridLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.toast.ToastPanel;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

public class EnjoyBuyActivity extends BaseActivity {

    @BindView(R.id.ivregular)
    ImageView ivregular;
    @BindView(R.id.llrule)
    LinearLayout     llrule;
    @BindView(R.id.recycler)
    RecyclerView     recycler;
    @BindView(R.id.top_bar)
    RelativeLayout   top_bar;
    @BindView(R.id.tvselprice)
    TextView         tvselprice;
    @BindView(R.id.pay)
    RelativeLayout   pay;

    /**
     * Filled in place by showCards; its positions are the ones compared with selectedIndex.
     */
    public List<CardListNode.ResultBean.CardsBean> listData = new ArrayList<>();
    /**
     * Starts at 0 so the first cell is highlighted, matching showCards, which makes item 0 the
     * selectedCard once the list arrives.
     */
    private int selectedIndex = 0;
    private BRAdapter<CardListNode.ResultBean.CardsBean> adapter;
    /**
     * Null until the list loads; the pay button does nothing while it is null.
     */
    private CardListNode.ResultBean.CardsBean selectedCard;
    /**
     * Pixel height applied to every card cell, computed once in onCreate.
     */
    private int itemHeight;
    private PayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitleBar();

        // A third of the screen width left after 54dp. For example, a 1080px screen where dp2px
        // gives 162 yields (1080 - 162) / 3 = 306 pixels, with integer division dropping any
        // remainder.
        itemHeight = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 54.0f)) / 3;

        recycler.setLayoutManager(new WrapContentGridLayoutManage(this, 3));
        recycler.addItemDecoration(new GridDividerItemDecoration(this, 11, 11));
        adapter = new BRAdapter<CardListNode.ResultBean.CardsBean>(this, R.layout.item_card, listData) {

            @Override
            protected void convert(RvHolder holder, CardListNode.ResultBean.CardsBean card, int p) {
                bindItem(holder, card, p);
            }

            protected void bindItem(RvHolder holder, final CardListNode.ResultBean.CardsBean card, final int position) {
                // The height is set on every bind because RecyclerView reuses holders across
                // positions.
                RelativeLayout llheight = (RelativeLayout) holder.getView(R.id.llheight);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llheight.getLayoutParams();
                layoutParams.height = itemHeight;
                llheight.setLayoutParams(layoutParams);
                holder.setText(R.id.title, card.title);
                // Price is in hundredths: 2500 gives 25.0f, then the string "25.0", which
                // showMoneyAdd formats.
                holder.setText(R.id.price, "" + ArithUtil.showMoneyAdd(card.price / 100f + ""));

                TextView oriceprice = (TextView) holder.getView(R.id.oriceprice);
                // The original price uses the same hundredths conversion, with the currency prefix
                // string in front.
                oriceprice.setText(getResources().getString(R.string.renminbi) + ArithUtil.showMoneyAdd(card.original_price / 100f + ""));
                // The strike-through is added to the paint's existing flag set.
                oriceprice.getPaint().setFlags(oriceprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线

                // The subtitle and its separator dot are both cleared or hidden when the subtitle
                // is empty, so a reused holder does not keep a previous card's subtitle.
                if (!TextUtils.isEmpty(card.sub_title)) {
                    holder.setText(R.id.subtitle, card.sub_title);
                    holder.setVisible(R.id.dian, true);
                } else {
                    holder.setText(R.id.subtitle, "");
                    holder.setVisible(R.id.dian, false);
                }

                // The listener captures this card and position. notifyDataSetChanged rebinds every
                // item, which clears the old highlight and draws the new one.
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedCard = card;
                        tvselprice.setText(" " + ArithUtil.showMoneyAdd(selectedCard.price / 100f + ""));
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                    }
                });

                // Both branches set every colour and the background, because a reused holder may
                // still carry the other state.
                if (position == selectedIndex) {
                    holder.setTextColor(R.id.title, getResources().getColor(R.color.jinse01));
                    holder.setTextColor(R.id.tvrenminbi, getResources().getColor(R.color.jinse01));
                    holder.setTextColor(R.id.price, getResources().getColor(R.color.jinse01));
                    holder.setTextColor(R.id.dian, getResources().getColor(R.color.jinse01));
                    holder.setTextColor(R.id.subtitle, getResources().getColor(R.color.jinse01));
                    llheight.setBackground(getResources().getDrawable(R.drawable.anhei_radius_8_bg));
                } else {
                    holder.setTextColor(R.id.title, getResources().getColor(R.color.color3));
                    holder.setTextColor(R.id.dian, getResources().getColor(R.color.color2));
                    holder.setTextColor(R.id.subtitle, getResources().getColor(R.color.color5_tv));
                    holder.setTextColor(R.id.tvrenminbi, getResources().getColor(R.color.color2));
                    holder.setTextColor(R.id.price, getResources().getColor(R.color.color2));
                    llheight.setBackground(getResources().getDrawable(R.drawable.gray_radius_8_bg));
                }

                GlideImageUtils.load(EnjoyBuyActivity.this, (ImageView) holder.getView(R.id.ivactiv), card.activites_img);
            }
        };

        recycler.setAdapter(adapter);

        // PayDialog gets the selected card's price in hundredths, the value 4 and the card id. It
        // is kept in payDialog so that a successful payment can dismiss it.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing selected yet (card list not loaded)
                if (selectedCard == null) {
                    return;
                }
                payDialog = new PayDialog(EnjoyBuyActivity.this, selectedCard.price, 4, selectedCard.id);
                payDialog.show();
            }
        });

        llrule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        VipCardUserNodel.getCardBuyList(this, new BNode.Transit<CardListNode>(this) {
            @Override
            public void onSucccess(CardListNode node, int code, String msg) {
                showCards(node, code, msg);
            }

            @Override
            public void onBorn(CardListNode node, int code, String msg) {
            }

            private void showCards(CardListNode node, int code, String msg) {
                // Content is replaced only for code 0 with a result. The description image is
                // loaded first, then the cards, and item 0 becomes the selected card.
                if (code == 0 && node != null && node.getResult() != null) {
                    GlideImageUtils.load(EnjoyBuyActivity.this, ivregular, node.getResult().getCard_desc_img());
                    listData.clear();
                    listData.addAll(node.getResult().getCards());
                    adapter.notifyDataSetChanged();
                    // With no cards, selectedCard stays null and the pay button stays inactive.
                    if (listData.isEmpty()) {
                        return;
                    }
                    selectedCard = listData.get(0);
                    tvselprice.setText(" " + ArithUtil.showMoneyAdd(selectedCard.price / 100f + ""));
                }
            }
        });
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_card;
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.transp;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL).setTitle(R.string.enjoy_card_buy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("cancel".equals(result)) {
                    // A cancel offers a follow-up dialog whose confirm button reopens payment for
                    // the same card.
                    modelPay();
                } else if ("fail".equals(result)) {
                    ToastUtil.makeToast(this, R.string.pay_fail);
                } else if ("invalid".equals(result)) {
                    ToastUtil.makeToast(this, R.string.pay_invalid);
                } else if ("success".equals(result)) {
                    // On success the pay dialog is closed and the user's mall info is reloaded.
                    // Only after that answers does the screen finish with RESULT_OK, which
                    // BuyCardListActivity passes on to its own caller.
                    payDialog.dismiss();
                    //重新获取用户信息
                    MallUserNode.getMallUserLocalInfo(FApplication.appContext, new BNode.Transit<MallUserNode>(FApplication.appContext) {
                        @Override
                        public void onSucccess(MallUserNode node, int code, String msg) {
                            onSuccess(node, code, msg);
                        }

                        private void onSuccess(MallUserNode node, int code, String msg) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onBorn(MallUserNode node, int code, String msg) {
                            // If the refresh fails, a failure message is shown and the screen
                            // stays open without setting RESULT_OK.
                            ToastPanel.showMessage(FApplication.appContext, "用户购卡信息更新失败！");
                        }
                    });
                }
            }
        }
    }

    /**
     * The listener is attached after show(), which is enough because it is only read when the
     * dialog's confirm button is tapped.
     */
    private void modelPay() {
        CPayDialog dialog = new CPayDialog(EnjoyBuyActivity.this);
        dialog.show();
        dialog.setDismiss(new CPayDialog.DismissL() {
            @Override
            public void dissOk(boolean isDismiss) {
                // dissOk is only ever called with true, from the confirm button. The new PayDialog
                // replaces the old reference so a later success dismisses the right dialog.
                if (isDismiss == true) {
                    payDialog = new PayDialog(EnjoyBuyActivity.this, selectedCard.price, 4, selectedCard.id);
                    payDialog.show();
                }
            }
        });
    }
}
