/*
 * Runs a recharge center screen: it loads a ChargeNode once, fills four grids (phone charge
 * amounts, data flow packages, video memberships and their durations) and three operator radio
 * buttons from it, and tracks what the user picks. The phone and flow grids share one selected
 * index, with two flags deciding which grid shows the highlight. The buy and pay buttons join the
 * chosen texts into a search key and open StoreQueryActivity with it; the third tab does the same
 * with the coin item name. Adapters must exist before initData, because its callback refreshes
 * them.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.moudle.vip.activ.node.ChargeNode;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerPhone;
    @BindView(R.id.rb01)
    RadioButton rb01;
    @BindView(R.id.rb02)
    RadioButton rb02;
    @BindView(R.id.rb03)
    RadioButton rb03;
    @BindView(R.id.ll01)
    ScrollView sc01;
    @BindView(R.id.tvline01)
    TextView tvline01;
    @BindView(R.id.tvphone)
    TextView tvphone;
    @BindView(R.id.ivphone)
    ImageView ivphone;
    @BindView(R.id.ll02)
    ScrollView sc02;
    @BindView(R.id.tvline02)
    TextView tvline02;
    @BindView(R.id.tvvideo)
    TextView tvvideo;
    @BindView(R.id.ivvideo)
    ImageView ivvideo;

    @BindView(R.id.tvcoin)
    TextView tvcoin;

    @BindView(R.id.ivcoin)
    ImageView ivcoin;

    @BindView(R.id.tvline03)
    TextView tvline03;
    @BindView(R.id.recyclerVideo)
    RecyclerView recyclerVideo;
    @BindView(R.id.recyclerFlaw)
    RecyclerView recyclerFlaw;
    @BindView(R.id.recyclerMonth)
    RecyclerView recyclerMonth;

    /**
     * The adapters draw from the four lists below by reference, so clearing and refilling a list
     * and then calling notifyDataSetChanged is how loaded data reaches the grids.
     */
    private BRAdapter<String> monthAdapter;
    private BRAdapter<String> phoneChargeAdapter;
    private BRAdapter<String> flowAdapter;
    private BRAdapter<ChargeNode.ResultBean.VideoBean.VideosBean> videoAdapter;
    private List<String> chargeList = new ArrayList<>();
    private List<String> flowList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    private List<ChargeNode.ResultBean.VideoBean.VideosBean> videoList = new ArrayList<>();

    /**
     * Shared by the phone and flow grids; which grid it refers to is decided by phoneSelected and
     * flowSelected.
     */
    private int selectedChargeIndex = 0;
    /**
     * After any grid tap exactly one of these is true: a true phoneSelected paints every flow cell
     * gray, and a true flowSelected paints every phone cell gray. They start with the phone grid
     * active, so phone item 0 is highlighted first.
     */
    private boolean flowSelected = false;
    private boolean phoneSelected = true;


    /**
     * Highlight positions for the video and duration grids; both start at 0 to match the defaults
     * chosen when data arrives.
     */
    private int selectedVideoIndex = 0;
    private int selectedTimeIndex = 0;

    /**
     * These texts are what the buy and pay buttons join into search keys; they stay null until
     * data loads or the user taps an item.
     */
    private String selectedOperator,selectedOrder,selectedCharge,payKey,selectedVideoName,selectedTime;

    /**
     * Kept so later radio button and tab taps can read the operator list and the coin item.
     */
    public ChargeNode mModel;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_charge_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, since every later step touches the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        setupRecyclerViews();
        initData();
    }

    private void setupRecyclerViews() {
        // The video section starts hidden so only the phone section shows on entry; the tab taps
        // toggle it later.
        sc02.setVisibility(View.GONE);
        // Phone and flow grids use three columns, duration and video grids two.
        recyclerPhone.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerFlaw.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerMonth.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerVideo.setLayoutManager(new GridLayoutManager(this, 2));
        phoneChargeAdapter = new BRAdapter<String>(ChargeActivity.this, R.layout.phone_content_item, chargeList) {
                @Override
                protected void convert(RvHolder holder, String item, int position) {
                    holder.setText(R.id.tvname, item);
                    // Example: after a tap on flow item 1, flowSelected is true, so every phone
                    // cell is gray even where position equals selectedChargeIndex.
                    if (flowSelected){
                        holder.setBackgroundRes(R.id.rlcon,R.drawable.strock_charge_gray);
                    }else{
                        if (position == selectedChargeIndex) {
                            holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_cost);
                        } else {
                            holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_gray);
                        }
                    }

                    holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching to the phone grid clears the flow flag and refreshes the
                            // flow grid so its highlight disappears, then stores this position and
                            // text as the current charge.
                            phoneSelected = true;
                            flowSelected = false;
                            flowAdapter.notifyDataSetChanged();
                            selectedChargeIndex = position;
                            phoneChargeAdapter.notifyDataSetChanged();
                            selectedCharge = item;
                        }
                    });
                }
        };
        flowAdapter = new BRAdapter<String>(ChargeActivity.this, R.layout.phone_content_item,flowList) {
            @Override
            protected void convert(RvHolder holder, String item, int position) {
                holder.setText(R.id.tvname, item);
                // Mirror of the phone grid rule: all gray while the phone grid owns the selection.
                if (phoneSelected){
                    holder.setBackgroundRes(R.id.rlcon,R.drawable.strock_charge_gray);
                }else{
                    if (position == selectedChargeIndex) {
                        holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_cost);
                    } else {
                        holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_gray);
                    }
                }

                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes the flow grid the active one; selectedCharge then holds a flow
                        // package text, which tvBuy joins with the operator just like a charge
                        // amount.
                        phoneSelected = false;
                        flowSelected = true;
                        phoneChargeAdapter.notifyDataSetChanged();
                        selectedChargeIndex = position;
                        flowAdapter.notifyDataSetChanged();
                        selectedCharge = item;
                    }
                });
            }
        };

        // The duration grid keeps its own index, independent of the charge selection.
        monthAdapter = new BRAdapter<String>(ChargeActivity.this, R.layout.phone_content_item,timeList) {
            @Override
            protected void convert(RvHolder holder, String item,final int position) {
                holder.setText(R.id.tvname, item);
                if (position == selectedTimeIndex) {
                    holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_cost);
                } else {
                    holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_gray);
                }
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTimeIndex = position;
                        monthAdapter.notifyDataSetChanged();
                        // selectedTime is what tvPay appends after the video name.
                        selectedTime = item;
                    }
                });
            }
        };
        videoAdapter = new BRAdapter<ChargeNode.ResultBean.VideoBean.VideosBean>(ChargeActivity.this, R.layout.phone_content_video_item, videoList) {
            @Override
            protected void convert(RvHolder holder,final ChargeNode.ResultBean.VideoBean.VideosBean item,final int position) {
                holder.setText(R.id.tvname, item.name);
                GlideImageUtils.load(ChargeActivity.this, (ImageView) holder.getView(R.id.ivicon), item.icon);
                if (position == selectedVideoIndex) {
                    holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_cost);
                } else {
                    holder.setBackgroundRes(R.id.rlcon, R.drawable.strock_charge_gray);
                }
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the name and index change here; the duration choice is kept, so pay
                        // uses this name plus the last chosen time.
                        selectedVideoName = item.name;
                        selectedVideoIndex = position;
                        videoAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerPhone.setAdapter(phoneChargeAdapter);
        recyclerFlaw.setAdapter(flowAdapter);
        recyclerMonth.setAdapter(monthAdapter);
        recyclerVideo.setAdapter(videoAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The callback is built with the application context rather than this activity.
        ChargeNode.getCharge(this, new BNode.Transit<ChargeNode>(FApplication.appContext) {
            @Override
            public void onBorn(ChargeNode chargeNode, int statusCode, String msg) {
                // On this path only the returned message is shown; lists and labels keep their
                // previous content.
                Log.d(ChargeActivity.this.TAG, "onBorn: ");
                ToastUtil.makeToast(ChargeActivity.this, msg);
            }

            @Override
            public void onSucccess(ChargeNode model, int statusCode, String msg) {
                Log.d(ChargeActivity.this.TAG, "onSucccess: ");
                if (model != null) {
                    mModel = model;
                    // All grid data, including the video lists, is filled only inside this phone
                    // and operator branch, so without phone operator data the video and duration
                    // grids stay empty.
                    if (model.result.phone != null) {
                        tvphone.setText(model.result.phone.name);

                        if (model.result.phone.operator != null) {
                            // Needs at least three operator names, one per radio button; index 0
                            // becomes the default operator.
                            rb01.setText(model.result.phone.operator.get(0));
                            rb02.setText(model.result.phone.operator.get(1));
                            rb03.setText(model.result.phone.operator.get(2));
                            rb01.setChecked(true);
                            rb02.setChecked(false);
                            rb03.setChecked(false);
                            // Unchecked buttons show color3 text and checked ones white, through
                            // setSelectorColor below.
                            setSelectorColor(rb01,getResources().getColor(R.color.color3),getResources().getColor(R.color.white));
                            setSelectorColor(rb02,getResources().getColor(R.color.color3),getResources().getColor(R.color.white));
                            setSelectorColor(rb03,getResources().getColor(R.color.color3),getResources().getColor(R.color.white));
                            chargeList.clear();
                            chargeList.addAll(model.result.phone.charge);
                            phoneChargeAdapter.notifyDataSetChanged();
                            flowList.clear();
                            flowList.addAll(model.result.phone.flow);
                            flowAdapter.notifyDataSetChanged();
                            selectedOperator = model.result.phone.operator.get(0);
                            // Defaults mirror the initial highlights (first charge, first
                            // duration, first video), so buy and pay have values without any tap;
                            // the charge, times and videos lists must each be non-empty here.
                            selectedCharge = model.result.phone.charge.get(0);

                            videoList.clear();
                            videoList.addAll(model.result.video.videos);
                            videoAdapter.notifyDataSetChanged();


                            timeList.clear();
                            timeList.addAll(model.result.video.times);
                            monthAdapter.notifyDataSetChanged();
                            selectedTime = model.result.video.times.get(0);
                            selectedVideoName = model.result.video.videos.get(0).name;
                        }
                    }
                    // The video and coin section titles are set whenever their data exists,
                    // independently of the phone branch.
                    if (model.result.video!=null){
                        tvvideo.setText(model.result.video.name);
                    }
                    if (model.result.qqcoin!=null){
                        tvcoin.setText(model.result.qqcoin.name);
                    }
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL).setCustomBg(R.color.color6).setTitle(getResources().getString(R.string.chargecenter)).setLeftImage(R.drawable.top_bar_back_white).setTitleColor(R.color.white);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    /**
     * ButterKnife routes clicks on all these views here; grid item taps are handled in the
     * adapters instead.
     */
    @OnClick({R.id.rb01, R.id.rb02, R.id.rb03, R.id.tab01, R.id.tab02, R.id.tab03,  R.id.tvBuy,
            R.id.tvPay, R.id.title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.rb01:
                // Checks are set by hand so exactly one button stays checked; the operator changes
                // only once data has loaded, otherwise the tap just moves the check.
                rb01.setChecked(true);
                rb02.setChecked(false);
                rb03.setChecked(false);
                if (mModel != null) selectedOperator = mModel.result.phone.operator.get(0);
                break;
            case R.id.rb02:
                rb01.setChecked(false);
                rb02.setChecked(true);
                rb03.setChecked(false);
                if (mModel != null) selectedOperator = mModel.result.phone.operator.get(1);
                break;
            case R.id.rb03:
                rb01.setChecked(false);
                rb02.setChecked(false);
                rb03.setChecked(true);
                if (mModel != null) selectedOperator = mModel.result.phone.operator.get(2);
                break;
            //话费流量
            case R.id.tab01:
                // The first tab shows the phone underline and section and hides the other tab's
                // section and underlines; the second tab does the reverse.
                visable(View.VISIBLE, tvline01,sc01);
                visable(View.INVISIBLE, tvline02, tvline03,sc02);
                break;
            //视频充值
            case R.id.tab02:
                visable(View.VISIBLE, tvline02,sc02);
                visable(View.INVISIBLE, tvline01, tvline03,sc01);
                break;
            //币值充值
            case R.id.tab03:
                // Ignored until data with a coin item has loaded; then the coin item name itself
                // becomes the search key.
                if (mModel == null || mModel.result.qqcoin == null) break;
                Intent intent = new Intent(this,StoreQueryActivity.class);
                intent.putExtra("key",mModel.result.qqcoin.name);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                break;
            case R.id.tvBuy:
                // The key is the operator text directly followed by the charge or flow text with
                // no separator, so "X" and "Y" give "XY".
                selectedOrder = selectedOperator + selectedCharge;
                Intent intent1 = new Intent(this,StoreQueryActivity.class);
                intent1.putExtra("key",selectedOrder);
                startActivity(intent1);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                break;
            case R.id.tvPay:
                // Same joining rule: video name directly followed by the chosen duration.
                payKey = selectedVideoName + selectedTime;
                Intent intent2 = new Intent(this,StoreQueryActivity.class);
                intent2.putExtra("key",payKey);
                startActivity(intent2);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                break;
        }
    }

    @Override
    public int getThemeTitlerColor() {
        return R.color.color6;
    }

    /***
     * 设置radiobutton的颜色
     * button Radiobutton按钮
     * uncheckedColor 未选中状态时的颜色
     * checkedColor选中状态时的颜色
     *
     */
    public void setSelectorColor(RadioButton button, int uncheckedColor,
                                 int checkedColor) {
        // ColorStateList uses the first state set that matches, so order matters: not checked,
        // then checked, then an empty set that matches anything as the fallback.
        int[] colors = new int[] { uncheckedColor, checkedColor, uncheckedColor };
        int[][] states = new int[3][];
        states[0] = new int[] { -android.R.attr.state_checked };
        states[1] = new int[] { android.R.attr.state_checked };
        states[2] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        // Only the text color changes; the button's other drawing is left as it was.
        button.setTextColor(colorList);
    }
}
