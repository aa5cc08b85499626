/*
 * Shows a membership card page: a user header, buy or member panels, rights images, an envelope
 * list and a scrolling ticker, all filled from a card info request. onCreateView inflates the view
 * once, binds it, fills the header from the stored mall user and the login manager, wires the
 * click handlers, then calls initData, whose callback sets each panel. Buttons open the buy and
 * order pages for a result, and onActivityResult reloads local user state through refreshUserInfo
 * and requests card info again. mallUserNode is shared by the header, the panel choice and item
 * taps, so it must be loaded before initData's callback runs.
 */
package com.alvovik.account.moudle.enjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.moudle.vip.redpkg.RedPackageActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.widget.limitscroll.JDAdverView;
import com.alvovik.account.widget.limitscroll.JDViewAdapter;

import java.io.Serializable;
import java.util.List;

public class EnjoyCardFragment extends BaseFragment {

    /**
     * Request code for the buy page; onActivityResult compares it with ENJOYCARD_CODE_LIST, so the
     * two values must stay distinct.
     */
    public static final int ENJOYCARD_CODE = 228;
    /**
     * Inflated once and reused across onCreateView calls, so binding, listeners and the first
     * request happen only for the first view.
     */
    private View rootView;
    /**
     * Set in onAttach, which comes before onCreateView, so it is ready for avatar loading and the
     * red-package intents.
     */
    private Context context;

    @BindView(R.id.ivanimal)
    ImageView ivanimal;
    @BindView(R.id.llempty)
    LinearLayout llempty;
    @BindView(R.id.tvlookdetail)
    TextView tvlookdetail;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.rlgob)
    RelativeLayout rlgob;
    @BindView(R.id.tvorder)
    TextView tvorder;
    @BindView(R.id.tvyetmoney)
    TextView tvyetmoney;
    @BindView(R.id.tvmoney)
    TextView tvmoney;
    @BindView(R.id.ivlevel)
    ImageView ivlevel;
    @BindView(R.id.ivhead)
    ImageView ivhead;
    @BindView(R.id.uname)
    TextView nickNameText;
    @BindView(R.id.tvnousenum)
    TextView tvnousenum;
    @BindView(R.id.outtime)
    TextView outtime;
    @BindView(R.id.rlenv)
    RelativeLayout rlenv;
    @BindView(R.id.xufei)
    TextView xufei;
    /**
     * Cached logged-in user; assigned only when the login manager reports a login.
     */
    private UserNode.UserModel userNode;
    @BindView(R.id.shouc)
    ImageView shouc;
    @BindView(R.id.rlvipcard)
    RelativeLayout rlvipcard;
    @BindView(R.id.rlnullcard)
    RelativeLayout rlnullcard;
    @BindView(R.id.addcon)
    LinearLayout mContainer;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.vheight)
    View vheight;
    public static final int ENJOYCARD_CODE_LIST = 229;
    /**
     * Stored mall user state; its result.vip and result.vip_level choose the header badge, the
     * panel set and what an envelope tap does. Reloaded in refreshUserInfo.
     */
    private MallUserNode mallUserNode;
    @BindView(R.id.jdsel)
    JDAdverView jdsel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enjoy_card,container,false);
            ButterKnife.bind(this, rootView);
            // Read before the login check and used without condition in initData's callback, so it
            // is loaded even for a logged-out user.
            mallUserNode = MallUserNode.getMallUserLocalInfo(activity);
            if (PeopleNodeManager.getInstance().isLogin()) {
                userNode = PeopleNodeManager.getInstance().getUserNode();
                if (!TextUtils.isEmpty(userNode.getUsername())) {
                    nickNameText.setText(userNode.getUsername());
                }
                ImageLoadUtil.loadCircleImageView(context, UpYunClient.getAvatar(userNode.getAvatar()), ivhead, R.drawable.mine_avatar);
                // vip 0 hides the badge; any other value shows the bought-card icon.
                if (mallUserNode.result.vip == 0) {
                    ivlevel.setVisibility(View.GONE);
                } else {
                    ivlevel.setVisibility(View.VISIBLE);
                    ivlevel.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_buyed));
                }
            }
            setupListeners();
            initData();
        }
        // A reused rootView may still be attached to an earlier container; a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }

        return rootView;
    }

    private void setupListeners() {
        // Sizes the spacer view to the status bar height; the params are cast to RelativeLayout
        // params, so the spacer must sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vheight.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusHeight(activity);
        vheight.setLayoutParams(layoutParams);
        // price and xufei both open the buy page under ENJOYCARD_CODE, so returning from either
        // refreshes the page.
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,EnjoyBuyActivity.class);
                startActivityForResult(intent,ENJOYCARD_CODE);
            }
        });
        tvorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list uses its own request code, and only a RESULT_OK return from it
                // refreshes.
                Intent intent = new Intent(activity,BuyCardListActivity.class);
                startActivityForResult(intent, ENJOYCARD_CODE_LIST);
            }
        });
        xufei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,EnjoyBuyActivity.class);
                startActivityForResult(intent,ENJOYCARD_CODE);
            }
        });
        llempty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Red-package links start without a result, so returning from them does not
                // refresh.
                Intent intent = new Intent(context,RedPackageActivity.class);
                startActivity(intent);
            }
        });
        tvlookdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,RedPackageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initData() {
        // Requests card info; onSucccess passes the data to handleCardInfo and onBorn to
        // handleError, each casting the Serializable to VipCardUserNodel.
        VipCardUserNodel.getCardUserInfo(activity, new BNode.Transit(activity){
            public void handleError(VipCardUserNodel data, int code, String message) {

            }

            public void handleCardInfo(VipCardUserNodel data, int code, String message){
                // Nothing is updated for a null response, a nonzero code or a null result, so the
                // views keep their previous state.
                if (data == null) return;
                if (code!=0) return;

                if(data.result == null) return;
                // Clearing first keeps repeated loads from stacking duplicate images; when the
                // list is null or empty, the container keeps the images it already had.
                if (data.result!=null&&data.result.getRights_imgs()!=null&&data.result.getRights_imgs().size()>0) {
                    //添加图片
                    mContainer.removeAllViews();
                    for (int i = 0; i < data.result.getRights_imgs().size(); i++) {
                        addView(data.result.getRights_imgs().get(i));
                    }
                }

                // The price is divided by 100 with no float suffix, so if the getter returns an
                // integer the fraction is dropped, e.g. 1999 shows as 19.
                price.setText((data.result.getVip_price()/100) + "元 立即开通");
                GlideImageUtils.load(activity,shouc,data.result.activites_img);

                // Savings are divided by 100f, so 1234 becomes 12.34 before ArithUtil formats it.
                tvmoney.setText("" + ArithUtil.showMoneyAdd("" + data.result.getSave_money() /100f));
                // Both conditions are needed for the buy panels. vip 0 with vip_level 3 shows
                // them; vip 0 with vip_level 10, or any nonzero vip, falls to the member branch.
                if (mallUserNode.result.vip == 0 &&mallUserNode.result.vip_level != 10){
                    rlvipcard.setVisibility(View.VISIBLE);
                    rlgob.setVisibility(View.VISIBLE);
                    rlnullcard.setVisibility(View.GONE);
                    rlenv.setVisibility(View.GONE);

                }else {
                    rlvipcard.setVisibility(View.GONE);
                    rlgob.setVisibility(View.GONE);
                    rlnullcard.setVisibility(View.VISIBLE);
                    rlenv.setVisibility(View.VISIBLE);
                    outtime.setVisibility(View.VISIBLE);
                    // vip_end_time above 0 is formatted as a date, -1 gets a fixed label, and 0 or
                    // any other negative value hides the expiry text.
                    if (data.result.vip_end_time>0){
                        outtime.setText(CalendarUtil.format2String(data.result.vip_end_time,getString(R.string.point_pattern))+"到期");
                    }else if (data.result.vip_end_time == -1){
                        outtime.setText("永久");
                    }else {
                        outtime.setVisibility(View.GONE);
                    }
                    // For vip_level 10 the date text is replaced by a remaining-time string, and
                    // the text is made visible again even if the branch above hid it.
                    if (mallUserNode.result.vip_level == 10){
                        outtime.setVisibility(View.VISIBLE);
                        long currentTimeMillis = System.currentTimeMillis();
                        Log.d(TAG,":::::::    "+currentTimeMillis);
                        // vip_end_time is treated as seconds and scaled to milliseconds, and the
                        // long literal makes the product long. An end time 86,400 seconds from now
                        // gives an interval of 86,400,000 ms; zero or less hides the text.
                        long interval = data.result.vip_end_time*1000l - currentTimeMillis;
                        Log.d(TAG,":::::::    "+interval);
                        if (interval>0){
                            String distanceTimeDay = TimeUtils.getDistanceTimeDay(interval);
                            outtime.setText(distanceTimeDay);
                        }else {
                            outtime.setVisibility(View.GONE);
                        }

                    }
                    tvyetmoney.setText(" "+ArithUtil.showMoneyAdd(""+data.result.getSave_money()/100f));

                    // A null envelope list returns from the callback here, so the entry animation
                    // and the ticker below are not set up; an empty list shows the empty state but
                    // carries on.
                    if (data.result.getEnvelope_list() == null){
                        //显示金额空的
                        llempty.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                        tvlookdetail.setVisibility(View.GONE);
                        return;
                    }else {
                        if (data.result.getEnvelope_list().size()!=0){
                            // 显示列表
                            llempty.setVisibility(View.GONE);
                            recycler.setVisibility(View.VISIBLE);
                            tvlookdetail.setVisibility(View.VISIBLE);
                            // Shows the list size against total_envelope after the prefix, e.g. 3
                            // entries with total_envelope 5 give 3/5.
                            tvnousenum.setText("剩余"+data.result.getEnvelope_list().size()+"/"+data.result.total_envelope);
                            setupRecyclerView(data.result.getEnvelope_list());
                        }else {
                            //显示空红包
                            llempty.setVisibility(View.VISIBLE);
                            recycler.setVisibility(View.GONE);
                            tvlookdetail.setVisibility(View.GONE);
                        }
                    }
                }

                //进场动画
                Animation animation= AnimationUtils.loadAnimation(getActivity(), R.anim.repet_left);
                // Runs for the buy-panel branch, and for the member branch unless the envelope
                // list was null.
                ivanimal.startAnimation(animation);

                // The ticker is hidden when cards_user is null or empty; otherwise each load gives
                // it a new adapter and starts it.
                if (data.result.cards_user == null || data.result.cards_user.size() == 0){
                    jdsel.setVisibility(View.GONE);
                }else {
                    jdsel.setVisibility(View.VISIBLE);
                    JDViewAdapter adapter = new JDViewAdapter(data.result.cards_user);
                    jdsel.setAdapter(adapter);
                    jdsel.start();
                }
            }

            @Override
            public void onSucccess(Serializable data, int code, String message) {
                handleCardInfo((VipCardUserNodel) data, code, message);
            }
            @Override
            public void onBorn(Serializable data, int code, String message) {
                handleError((VipCardUserNodel) data, code, message);
            }
        });

    }
    /**
     * Replaced by a new adapter on each setupRecyclerView call, that is, on each load with a
     * non-empty envelope list.
     */
    private BRAdapter<String> adapter;
    private ShiYongDialog dialog;
    private void setupRecyclerView(List<String> envelope_list) {
        // A linear manager set horizontal, so envelope images scroll sideways.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(gridLayoutManager);
        adapter = new BRAdapter<String>(getActivity(), R.layout.item_card_use,envelope_list) {

            @Override
            protected void convert(RvHolder holder, String item, int position) {
                loadItemImage(holder, item, position);
            }

            // Each item string is used as an image URL for the row's R.id.iv view.
            protected void loadItemImage(RvHolder holder, String item, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                GlideImageUtils.load(activity,iv,item);
            }
        };
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads mallUserNode at tap time, not load time, so a refresh changes the outcome:
                // vip_level 10 opens the dialog, any other level opens the red-package page.
                if(mallUserNode.result.vip_level == 10) {
                    dialog = new ShiYongDialog(getActivity());
                    dialog.show();
                    dialog.setDismiss(new ShiYongDialog.DismissL(){
                        @Override
                        public void dissOk(boolean flag) {
                            // Only a true flag from the dialog opens the buy page, under the code
                            // that refreshes on return.
                            if (flag){
                                Intent intent = new Intent(activity,EnjoyBuyActivity.class);
                                startActivityForResult(intent,ENJOYCARD_CODE);
                            }
                        }
                    });
                }else {
                    //to red detail list
                    Intent intent = new Intent(context,RedPackageActivity.class);
                    startActivity(intent);
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recycler.setAdapter(adapter);
    }

    public void addView(String url) {
        // Each rights image fills the width, keeps its own height, and gets a 12dp bottom gap
        // converted to pixels.
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(activity,12f));
        imageView.setLayoutParams(layoutParams);
        GlideImageUtils.load(getActivity(), imageView, url);
        mContainer.addView(imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order list refreshes only on RESULT_OK, while the buy page refreshes on any result,
        // including cancel.
        if (requestCode == ENJOYCARD_CODE_LIST && resultCode == Activity.RESULT_OK){
            refreshUserInfo();
        }
        if (requestCode == ENJOYCARD_CODE ){
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        // Re-reads the stored user state, which the buy or order page may have changed, then
        // repeats the header setup and requests card info again.
        mallUserNode = MallUserNode.getMallUserLocalInfo(activity);
        if (PeopleNodeManager.getInstance().isLogin()) {
            userNode = PeopleNodeManager.getInstance().getUserNode();
            if (!TextUtils.isEmpty(userNode.getUsername())) {
                nickNameText.setText(userNode.getUsername());
            }
            ImageLoadUtil.loadCircleImageView(context, UpYunClient.getAvatar(userNode.getAvatar()), ivhead, R.drawable.mine_avatar);
            if (mallUserNode.result.vip == 0) {
                ivlevel.setVisibility(View.GONE);
            } else {
                ivlevel.setVisibility(View.VISIBLE);
                ivlevel.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_buyed));
            }

        }
        // Runs even when logged out, so the card panels still reload.
        initData();
    }
}
