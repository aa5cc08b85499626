/*
 * Builds a shareable pie-chart summary of one month's spending or income by category, and lets the
 * user share it as an image or save it to the device. A static launcher passes the category nodes,
 * year and month as extras. onCreate reads them, binds views, configures two identical
 * chart-and-list cards, and then fills both with the same total, slices and list rows. The cover
 * grid and the money-hiding toggle update both cards through the shared selectedCover and
 * showMoney fields. The image that is shared or saved is always rendered from the view with id
 * contentRela2, and each share action first checks that the target client is installed and the
 * network is connected.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.PieListAdapter;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.listener.MUMShareListener;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.PieNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.util.type.ImgColorResArray;
import com.alvovik.account.view.CircleImageView;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.view.ScroListView;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 饼状图（收支分析）分享页面
 */
public class PieShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra keys "object", "object2" and "object3" must match the ones read in initIntent. The
     * cast throws ClassCastException if the given list's class does not implement Serializable.
     */
    public static void startActivity(Context context, List<PieNode> pieNodes, int year, int month) {
        Intent intent = new Intent(context, PieShareActivity.class);
        intent.putExtra("object", (Serializable) pieNodes);
        intent.putExtra("object2", year);
        intent.putExtra("object3", month);
        context.startActivity(intent);
    }

    /**
     * Fields without a suffix belong to the first card, and fields ending in 2 belong to the
     * matching second card; updateViewData and refreshMoneyVisibility write each value to both.
     */
    private ImageView coverImage;
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView dateText;
    private TextView moneyTypeText;
    private TextView moneyText;
    private PieChart pieChart;
    private ScroListView listView;
    private RelativeLayout dataLayout;

    private PieChart pieChart2;
    private ScroListView listView2;
    private RelativeLayout bottomShareLayout;

    private PieListAdapter adapter;
    private ImageView showMoneyImage;
    /**
     * Flipped by a tap on balanceLinear; when false, both total labels show a mask and both list
     * adapters are told to hide amounts.
     */
    private boolean showMoney = true;

    private TextView typeText;
    private TextView typeText2;

    private TextView moneyTypeText2;
    private TextView moneyText2;
    private ImageView coverImage2;
    private CircleImageView avatarImage2;
    private TextView nameText2;
    private TextView dateText2;
    private PieListAdapter adapter2;
    private GridView gridView;

    /**
     * Close transition used by the finish override; it must be assigned before anything can call
     * finish().
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    private List<PieNode> pieNodes;
    private int year;
    private int month;
    private CoverAdapter coverAdapter;
    /**
     * Position in the cover grid; it is passed unchanged to ImgColorResArray.getAccountChildBg for
     * both card backgrounds, and its starting value 0 marks the first swatch as selected.
     */
    private int selectedCover = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set before updateViewData, because that method may call finish() at once when
        // there is no data.
        activityCloseEnterAnimation = android.R.anim.fade_in;
        activityCloseExitAnimation = R.anim.activity_push_bottom_out;
        // The order matters: pieNodes, year and month must be read before updateViewData uses
        // them, and the views must be bound before initViewData attaches adapters to them.
        initIntent();
        initView();
        initViewData();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType(){
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pie_share;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // This is an unchecked cast and yields null when the extra is absent; updateViewData
        // treats null the same as an empty list.
        pieNodes = (List<PieNode>) intent.getSerializableExtra("object");
        // Year and month fall back to 0 when the caller passed no value.
        year = intent.getIntExtra("object2", 0);
        month = intent.getIntExtra("object3", 0);
    }

    @Override
    public void initView() {
        super.initView();
        coverImage = (ImageView) findViewById(R.id.coverImg);
        avatarImage = (CircleImageView) findViewById(R.id.avatarImg);
        nameText = (TextView) findViewById(R.id.nameTv);
        dateText = (TextView) findViewById(R.id.dateTv);
        moneyTypeText = (TextView) findViewById(R.id.moneyTypeTv);
        moneyText = (TextView) findViewById(R.id.moneyTv);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
        listView = (ScroListView) findViewById(R.id.recyclerView);
        // Both lists are disabled so their rows ignore touches, leaving each card as a static
        // picture.
        listView.setEnabled(false);
        typeText = (TextView) findViewById(R.id.typeTv);

        coverImage2 = (ImageView) findViewById(R.id.coverImg2);
        avatarImage2 = (CircleImageView) findViewById(R.id.avatarImg2);
        nameText2 = (TextView) findViewById(R.id.nameTv2);
        dateText2 = (TextView) findViewById(R.id.dateTv2);
        moneyTypeText2 = (TextView) findViewById(R.id.moneyTypeTv2);
        moneyText2 = (TextView) findViewById(R.id.moneyTv2);
        pieChart2 = (PieChart) findViewById(R.id.pie_chart2);
        listView2 = (ScroListView) findViewById(R.id.recyclerView2);
        listView2.setEnabled(false);
        typeText2 = (TextView) findViewById(R.id.typeTv2);

        findViewById(R.id.balanceLinear).setOnClickListener(this);
        showMoneyImage = (ImageView) findViewById(R.id.showMoneyImg);


        gridView =(GridView)findViewById(R.id.gridview);
        coverAdapter = new CoverAdapter(this);
        gridView.setAdapter(coverAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored and the grid is redrawn so the check mark moves; then
                // the same background goes to both cards so the saved or shared image matches what
                // was picked.
                selectedCover = position;
                coverAdapter.notifyDataSetChanged();
                coverImage.setImageResource(ImgColorResArray.getAccountChildBg(selectedCover));
                coverImage2.setImageResource(ImgColorResArray.getAccountChildBg(selectedCover));
            }
        });

        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.shareTv).setOnClickListener(this);

        dataLayout = (RelativeLayout)findViewById(R.id.dataRela);
        bottomShareLayout = (RelativeLayout)findViewById(R.id.bottomShareRela);

        findViewById(R.id.closeRela).setOnClickListener(this);
        findViewById(R.id.shareWxZoneTv).setOnClickListener(this);
        findViewById(R.id.shareWxTv).setOnClickListener(this);
        findViewById(R.id.shareQqZoneTv).setOnClickListener(this);
        findViewById(R.id.shareQqTv).setOnClickListener(this);
        findViewById(R.id.shareSinaTv).setOnClickListener(this);
        findViewById(R.id.shareSaveTv).setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        adapter = new PieListAdapter(this);
        listView.setAdapter(adapter);
        pieChart.setCenterTextColor(getResources().getColor(R.color.color1));
        pieChart.setRotationEnabled(false);
        pieChart.setHoleRadius(65f);
        pieChart.setTransparentCircleRadius(50f);

        Description description = new Description();
        // An empty description text keeps MPAndroidChart from drawing its default description
        // label in the chart corner.
        description.setText("");
        pieChart.setDescription(description);
        // Slice labels and the legend are turned off, so the slices carry only colour.
        pieChart.setDrawEntryLabels(false);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

        adapter2 = new PieListAdapter(this);
        listView2.setAdapter(adapter2);
        pieChart2.setCenterTextColor(getResources().getColor(R.color.color1));
        pieChart2.setRotationEnabled(false);
        pieChart2.setHoleRadius(65f);
        pieChart2.setTransparentCircleRadius(50f);

        Description description2 = new Description();
        description2.setText("");
        pieChart2.setDescription(description2);
        pieChart2.setDrawEntryLabels(false);
        Legend legend2 = pieChart2.getLegend();
        legend2.setEnabled(false);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // With no data the page closes at once; the finish override still plays the close
        // animation.
        if(pieNodes == null || pieNodes.size() == 0){
            finish();
            return;
        }
        ImageLoadUtil.loadCircleImageView(this, UpYunClient.getAvatar(PeopleNodeManager.getInstance().getUserNode().getAvatar()),
                avatarImage, R.drawable.mine_avatar);
        nameText.setText(PeopleNodeManager.getInstance().getUserNode().getUsername());
        dateText.setText(CalendarUtil.formatYmd2StringPieChart(year, month, getResources().getString(R.string.ymd_pattern_slash)));
        // The first node's moneyType decides the wording and colour for the whole page: 0 means
        // cost, and any other value is shown as income.
        int type = pieNodes.get(0).moneyType; // 0支出，1收入
        moneyTypeText.setText(type == 0 ? this.getString(R.string.type_cost) : this.getString(R.string.type_income));
        typeText.setText(type == 0 ? this.getString(R.string.pie_total_cost) : this.getString(R.string.pie_total_income));
        moneyTypeText.setTextColor(getResources().getColor(type == 0 ? R.color.cost_tv : R.color.income_tv));
        // The total is recomputed from all nodes, not just the listed ones, so it matches the full
        // chart.
        moneyText.setText(ArithUtil.showMoney(getTotalMoney()));
        moneyText.setTextColor(getResources().getColor(type == 0 ? R.color.cost_tv : R.color.income_tv));
        // Each chart gets its own freshly built PieData from the same nodes.
        pieChart.setData(buildPieData());
        // The list receives at most 20 nodes, while the chart draws a slice for every node.
        adapter.setParams(getDisplayNodes());


        ImageLoadUtil.loadCircleImageView(this, UpYunClient.getAvatar(PeopleNodeManager.getInstance().getUserNode().getAvatar()),
                avatarImage2, R.drawable.mine_avatar);
        nameText2.setText(PeopleNodeManager.getInstance().getUserNode().getUsername());
        dateText2.setText(CalendarUtil.formatYmd2StringPieChart(year, month, getResources().getString(R.string.ymd_pattern_slash)));
        moneyTypeText2.setText(type == 0 ? this.getString(R.string.type_cost) : this.getString(R.string.type_income));
        typeText2.setText(type == 0 ? this.getString(R.string.pie_total_cost) : this.getString(R.string.pie_total_income));
        moneyTypeText2.setTextColor(getResources().getColor(type == 0 ? R.color.cost_tv : R.color.income_tv));
        moneyText2.setText(ArithUtil.showMoney(getTotalMoney()));
        moneyText2.setTextColor(getResources().getColor(type == 0 ? R.color.cost_tv : R.color.income_tv));
        pieChart2.setData(buildPieData());
        adapter2.setParams(getDisplayNodes());
    }

    /**
     * Builds one colour and one entry per node in the same order, so colour i belongs to slice i.
     * Each slice value is node.total converted through BigDecimal to float, and the node itself is
     * attached as entry data.
     */
    private PieData buildPieData(){
        List<Integer> colors = new ArrayList<>(pieNodes.size());
        List<PieEntry> pieEntries = new ArrayList<>(pieNodes.size());
        for(PieNode node : pieNodes){
            colors.add(ImgColorResArray.getResColor(this, node.moneyType, node.typeIcon));
            pieEntries.add(new PieEntry(new BigDecimal(node.total).floatValue(), node.typeName, node));
        }
        PieDataSet set = new PieDataSet(pieEntries, "");
        // There is a 2-unit gap between slices, value text is off, and highlighting is disabled so
        // taps never pop out a slice.
        set.setSliceSpace(2f);
        set.setColors(colors);
        set.setDrawValues(false);
        PieData data = new PieData(set);
        data.setHighlightEnabled(false);
        return data;
    }

    /**
     * Folds the node totals into a running string, starting from "0" and adding each node with
     * ArithUtil.add and the scale argument 2. The result is turned back into a String for the next
     * step; for example, totals 12.5 and 3.25 give 12.5 and then 15.75.
     */
    private String getTotalMoney(){
        String total = "0";
        for(PieNode node : pieNodes){
            total = ArithUtil.add(total, node.total, 2) + "";
        }
        return total;
    }

    // at most the first 20 nodes are listed
    private List<PieNode> getDisplayNodes(){
        // A new list is built so the adapter gets its own copy of the slice order. The loop stops
        // at whichever limit comes first: 25 nodes yield indices 0 to 19, and 3 nodes yield all
        // three.
        List<PieNode> displayNodes = new ArrayList<>();
        int index = 0;
        while (index < pieNodes.size() && index < 20) {
            displayNodes.add(pieNodes.get(index));
            index++;
        }
        return displayNodes;
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including cancel and the early exit for empty data, plays a fade-in with a
        // push-to-bottom exit.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelTv:
                finish();
                break;
            case R.id.balanceLinear:
                // A single tap flips the mask on both cards together.
                showMoney = !showMoney;
                refreshMoneyVisibility();
                break;
            case R.id.shareTv:
                showShareBar();
                break;
            case R.id.closeRela:
                hideShareBar();
                break;
            case R.id.shareWxZoneTv:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareWxTv:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareQqZoneTv:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.shareQqTv:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.shareSinaTv:
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.shareSaveTv:
                // The second card is rendered to a bitmap and saved; a toast appears only when
                // saveBitmap reports success, and a failed save shows nothing.
                if(XxtBitmapUtil.saveBitmap(XxtBitmapUtil.loadBitmapFromView(findViewById(R.id.contentRela2)), this)){
                    ToastUtil.makeToast(this, R.string.photo_save_success);
                }
                break;
        }
    }

    private void refreshMoneyVisibility(){
        showMoneyImage.setImageResource(showMoney ?
                R.drawable.option_select : R.drawable.option_unselect);
        adapter.setShowMoney(showMoney);
        // The total is recomputed on each toggle rather than cached, and "******" replaces it
        // while showMoney is false.
        moneyText.setText(showMoney ? ArithUtil.showMoney(getTotalMoney()) : "******");

        adapter2.setShowMoney(showMoney);
        moneyText2.setText(showMoney ? ArithUtil.showMoney(getTotalMoney()) : "******");
    }

    private void showShareBar(){
        // Slides the data panel out and the share bar in; hideShareBar uses the same dp offsets
        // with start and end swapped, so the two methods must be changed together.
        AnimatorUtil.pushOutAnimator(dataLayout, 0, DensityUtils.dp2px(this, 245));
        AnimatorUtil.pushInAnimator(bottomShareLayout, DensityUtils.dp2px(this, 206), DensityUtils.dp2px(this, 39));
    }

    private void hideShareBar(){
        AnimatorUtil.pushOutAnimator(bottomShareLayout, DensityUtils.dp2px(this, 39), DensityUtils.dp2px(this, 206));
        AnimatorUtil.pushInAnimator(dataLayout, DensityUtils.dp2px(this, 245), 0);
    }

    private void shareTo(SHARE_MEDIA type){
        // Both QQ targets need the QQ client, the two WeChat targets need the WeChat client, and
        // Sina needs the Weibo client; a missing client shows a toast and nothing is shared.
        if((type == SHARE_MEDIA.QZONE || type == SHARE_MEDIA.QQ) && !UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)){
            ToastUtil.makeToast(this, "请先安装QQ客户端");
            return;
        }
        if(type == SHARE_MEDIA.SINA && !UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)){
            ToastUtil.makeToast(this, "请先安装微博客户端");
            return;
        }
        if((type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
            ToastUtil.makeToast(this, "请先安装微信客户端");
            return;
        }
        performShare(type);
    }

    private void performShare(SHARE_MEDIA type){
        // Connectivity is checked only after the client check has passed.
        if(!NetUtils.isConnected(this)){
            ToastUtil.makeToast(this, com.alvovik.account.R.string.net_error);
            return;
        }
        // The bitmap is taken at the moment of sharing, so it includes the current cover and money
        // mask; MUMShareListener receives the result of the share.
        new ShareAction(this).setPlatform(type).withMedia(new UMImage(this, XxtBitmapUtil.loadBitmapFromView(findViewById(R.id.contentRela2))))
                .setCallback(new MUMShareListener(this)).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the Umeng SDK so it can finish a share flow when the
        // share client returns to this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getThemeTitlerColor(){
        return 0;
    }


    /**
     * Grid of cover colour swatches read from the book_cover_color array; item position is the
     * index used for both the swatch colour and selectedCover.
     */
    public class CoverAdapter extends BaseAdapter {

        private Context context;
        private int[] colors;

        public CoverAdapter(Context context) {
            super();
            this.context = context;
            colors = context.getResources().getIntArray(R.array.book_cover_color);
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused: a new row is inflated only when convertView is null, and
            // otherwise its cached holder is taken back from the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_pie_share_cover, null);
                viewHolder = new ViewHolder();
                viewHolder.roundImage = (RoundCornerImageView) convertView.findViewById(R.id.roundImage);
                viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.selectImg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            int color = colors[position];
            viewHolder.roundImage.setBackgroundColor(color);
            // The check mark reads the outer activity's selectedCover, so notifyDataSetChanged is
            // enough to move it after a click.
            if(selectedCover == position){
                viewHolder.selectImage.setVisibility(View.VISIBLE);
            }else{
                viewHolder.selectImage.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's two child views so reused rows skip findViewById.
         */
        class ViewHolder {
            RoundCornerImageView roundImage;
            ImageView selectImage;
        }
    }
}
