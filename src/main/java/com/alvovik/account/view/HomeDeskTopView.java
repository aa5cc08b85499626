/*
 * Builds the home screen header: it inflates one header layout, links its scene icons to the
 * wallet, month detail, pie chart, calendar and add-bill screens, and fills a daily card area with
 * either an ad banner or a summary card for today. Ad data comes from launch JSON cached in
 * SharedPreferences. Depending on the ad's source, the banner shows a cached record entry or loads
 * an ad from the SSP host, then reports its impression and click URLs. Upcoming event reminders
 * scroll in a ViewPager driven by a BannerController. The bill-cycle label and the cost and income
 * captions follow per-user SPUtils settings. The flags adClosed, adHandled and sspClicked, and the
 * fields todayNode, launchNode and sspNode, are shared by refreshes, click listeners and network
 * callbacks. setPresenter must be called before the wallet toggle, the gift or showGiftView are
 * used, since they call into the presenter.
 */
package com.alvovik.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddAccountActivity;
import com.alvovik.account.activity.account.CalendarActivity;
import com.alvovik.account.activity.account.MonthDetailActivity;
import com.alvovik.account.activity.account.PieChartActivity;
import com.alvovik.account.activity.account.WalletAccountActivity;
import com.alvovik.account.adapter.HomeEventHintAdapter;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RVAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.LoginResiterBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.SessionToken;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.net.net.util.ApiUtil;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.home.present.HomePresenter;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.version.DownloadTask;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.XunfeiNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.EventDayNode;
import com.alvovik.account.presenter.LogoPresenter;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.BillTypeUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.EventDayUtil;
import com.alvovik.account.util.GuideCurrentDayUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.SceneTimeUtil;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.util.skin.SkinResourceUtil;
import com.alvovik.account.view.banner.BannerController;
import com.alvovik.account.view.explosion.ExplosionField;
import com.alvovik.account.view.pageIndicator.RoundCornerIndicaor;
import com.alvovik.account.widget.scheme.SchemeType;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDeskTopView extends RelativeLayout implements View.OnClickListener{
    /**
     * updateSkin fills this with header views mapped to skin resource keys and passes it to
     * skinResourceUtil.changeSkin. It is cleared on each call, so it only ever holds the current
     * mapping.
     */
    public  Map<Object, String> mapSkin = new HashMap<>();
    public SkinResourceUtil skinResourceUtil;
    /**
     * Gates the fallback today card wherever no ad is shown and no bill exists for today.
     */
    private boolean allowDefaultCard=true;
    /**
     * Set when the user taps the close icon. After that, refreshHomeView skips the ad branch, and
     * an SSP response that arrives late is not displayed.
     */
    private boolean adClosed=false;
    /**
     * Checked together with adClosed; while it is true, refreshHomeView does not take the ad
     * branch.
     */
    private boolean adHandled=false;
    private Context context;
    private TextView yearText;
    private TextView dayText;
    private TextView monthNameText;
    private TextView weekText;
    private TextView dataText;
    private RelativeLayout guideAdLayout;
    private RelativeLayout iconGroup;
    private View lineView;
    private RelativeLayout guideContent;
    private RelativeLayout yearRoot;
    private RelativeLayout remindHintLayout;
    private TextView guideText;
    private ImageView adCloseImg;
    private ImageView adImage;
    private RelativeLayout billCycleLayout;
    private TextView incomeTypeText;
    private TextView costTypeText;
    private ViewPager hintViewPager;
    private RoundCornerIndicaor hintIndicator;
    private HomeAccountNode defaultNode;
    private HomeAccountNode todayNode;
    private String[] weekNames;
    private String[] monthNames;
    private int todayYmd;
    private int yesterdayYmd;
    private View headView;
    private HomePresenter presenter;
    private TextView moneyIncomeText;
    private TextView moneyCostText;
    private TextView monthText;
    private TextView walletMoneyText;
    private ImageView walletShowImg;
    private ImageView timeBgImg;
    private RelativeLayout giftLayout;
    private ExplosionField explosionField;
    private ImageView releaseImg;
    private ImageView guideAccountImg;
    private HomeLotView lotView;
    private TextView billCycleText;
    private LinearLayout buttonLine;
    private int billCycleYear;
    private int billCycleMonth;
    private AccountBookStorage accountBookStorage;
    /**
     * Static, so every instance shares one set. The touch listener from recordTouchPosition writes
     * these coordinates, relative to adImage, and the SSP click handler sends them with each click
     * URL.
     */
    public static int downX ,downY, upX,upY;
    private LaunchNode launchNode;
    /**
     * Read lazily from SharedPreferences on the first refresh. launchNode is parsed from it only
     * once, so this instance does not see later changes to the stored JSON.
     */
    private String launchJson;
    private HomeEventHintAdapter eventHintAdapter;
    private List<EventDayNode> eventDays;
    private BannerController bannerController;
    /**
     * 0 means the banner comes from launchNode.home_record, and a click opens todayNode.link. 1
     * means the banner is an SSP ad held in sspNode, and a click reports its click URLs and then
     * follows its adtype.
     */
    private int adSourceType=0;
    private XunfeiNode sspNode;
    private TextView adTitle;
    private RecyclerView timeLineRecycler;
    /**
     * Reset at every refreshHomeView and set after the first SSP click. From then on click_Ssp_Url
     * returns early, so click URLs are reported at most once per refresh.
     */
    private boolean sspClicked=false;
    private int userLevel;
    private BRAdapter<LaunchNode.KMJBean> timeLineAdapter;

    public HomeDeskTopView(Context context) {
        this(context, null);
    }

    public HomeDeskTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initData, because initData touches views that initViews looks up.
     * The header is inflated without a parent and only attached here, at full width and wrapped
     * height. The context must be an Activity, because initViews casts it for ExplosionField.
     */
    public HomeDeskTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
        userLevel = MallUserNode.getLevel(context);
        initViews();
        initData();
        addView(headView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    /**
     * 刷新UI，文字，广告图等
     */
    private void refreshHomeView(boolean refresh){
        // Hides every card area first, so each refresh starts blank. The code below then shows at
        // most one of the ad layout or the today card, and shows the time-line grid on its own
        // terms.
        sspClicked=false;
        guideContent.setVisibility(View.GONE);
        iconGroup.setVisibility(View.GONE);
        timeLineRecycler.setVisibility(GONE);
        guideAdLayout.setVisibility(View.GONE);
        // todayNode is reused across refreshes, so img_cover and link from an earlier home_record
        // ad persist into later refreshes.
        if (todayNode==null)
        todayNode=new HomeAccountNode();
        if(TextUtils.isEmpty(launchJson)){
            launchJson = SPUtils.getString(context, "launch", "launch", "");
        }
        // The guide text is replaced on every refresh. The home_record branch may later overwrite
        // todayNode.guide, but guideText has already been set by then.
        todayNode.guide =new GuideCurrentDayUtil(context).getGuideData();
        guideText.setText(todayNode.guide);
         if (launchNode==null){
             launchNode = PinkJSON.parseObject(launchJson, LaunchNode.class);
         }
        // Only the first ad entry whose position is "home_record" decides the source, because the
        // loop breaks in both branches. If no entry matches, adSourceType keeps its previous
        // value.
        if (launchNode != null && launchNode.ads != null) {
            if(launchNode.ads.size()>0) {
                for (int i = 0; i < launchNode.ads.size(); i++) {
                    if (launchNode.ads.get(i).position.equals("home_record") ) {
                        // For this source the banner is filled asynchronously by loadSspAd's
                        // callback. The touch listener is installed first, so click coordinates
                        // can be captured.
                        if (launchNode.ads.get(i).source.equals("kmssp")) {
                            loadSspAd();
                            recordTouchPosition();
                            adSourceType=1;
                            break;
                        }else{
                            adSourceType=0;
                            // Copies the first home_record entry into todayNode as type 3, with
                            // today's date. Its image and link then drive the banner decision
                            // below.
                            if (launchNode != null && launchNode.home_record != null && launchNode.home_record.size() > 0) {
                                todayNode.type = 3;
                                todayNode.ymd = CalendarUtil.getCurrentDate();
                                todayNode.guide = launchNode.home_record.get(0).title;
                                todayNode.img_cover = launchNode.home_record.get(0).image;
                                todayNode.link = launchNode.home_record.get(0).link;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // A new adapter is built on every refresh from the time-line tool list. The grid uses the
        // four-column GridLayoutManager set up in initViews, and it is shown only when the list is
        // non-empty.
        if(launchNode != null&&launchNode.getTime_line_tools() != null &&launchNode.getTime_line_tools().size()!=0){
            timeLineAdapter=new BRAdapter<LaunchNode.KMJBean>(context, R.layout.kind_item, launchNode.getTime_line_tools()) {
                @Override
                protected void convert(RvHolder holder, LaunchNode.KMJBean item, int i) {
                    bindTimeLineItem(holder, item, i);
                }
                protected void bindTimeLineItem(RvHolder holder, LaunchNode.KMJBean item, int position) {
                    GlideImageUtils.load(mContext, (PromoImageView) holder.getView(R.id.ivlogo), item.image,
                            GlideImageUtils.LOAD_TYPE_SQUARE_SMALL);
                    holder.setText(R.id.tvtitle, item.title);
                }
            };
            timeLineAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    JSONObject object = new JSONObject();
                    try {
                        // The position indexes the same launchNode list the adapter was built
                        // from, so the id and title logged here belong to the tapped tile. The
                        // tile's link is then run through ActionUtil.
                        object.put(UMAgentEvent.keyId_store, "" + launchNode.getTime_line_tools().get(position).id );
                        object.put(UMAgentEvent.keyTitle_store, launchNode.getTime_line_tools().get(position).title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobclickAgent.onEvent(context, UMAgentEvent.time_line_tools, object.toString());
                    new ActionUtil((Activity) context).startAction(launchNode.getTime_line_tools().get(position).link);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            timeLineRecycler.setAdapter(timeLineAdapter);
            timeLineRecycler.setVisibility(VISIBLE);
        }
        // Shows the ad only if it has a cover image and was neither closed nor handled. Without an
        // ad, refresh=false always shows the today card. refresh=true shows it only when allowed,
        // no bill was recorded today, and BillTypeUtil.queryRepayDateData is false. For example,
        // with refresh=true and one bill already saved today, only the time-line grid can appear.
        if(!adHandled&&!adClosed && todayNode.img_cover!=null){
            // todayNode.link is expected to be non-null whenever img_cover is set. A
            // SchemeType.THIRD_TYPE link whose target AppUtils.checkInstall reports as not
            // installed hides the banner instead.
            if(todayNode.link.startsWith(SchemeType.THIRD_TYPE)&&!AppUtils.checkInstall((Activity) context,todayNode.link)){
                guideAdLayout.setVisibility(View.GONE);
                //是否显示推荐记录
                if (allowDefaultCard && isNoBillToday()&&!BillTypeUtil.queryRepayDateData(context)) {
                    showTodayCard();
                }
                // Returning here skips the adImage click listener below, so any listener from an
                // earlier refresh stays attached.
                return;
            }else {
                guideAdLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(todayNode.img_cover)) {
                    GlideImageUtils.load(context, adImage, todayNode.img_cover);
                }
            }
        }else if(!refresh){
            showTodayCard();
        }else {
            //是否显示推荐记录
            if (allowDefaultCard && isNoBillToday()&&!BillTypeUtil.queryRepayDateData(context)) {
                showTodayCard();
            }
        }
        // Reinstalled on every refresh that reaches this point. It reads adSourceType, todayNode
        // and sspNode when the click happens, not when the listener is installed.
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adSourceType==0){
                    if(!TextUtils.isEmpty(todayNode.link)) {
                        ActionUtil actionUtil = new ActionUtil((Activity) context);
                        actionUtil.startAction(todayNode.link);
                    }
                }else {
                    // Only the first batch_ma entry is used. Each of its click URLs is reported
                    // with the stored touch coordinates. adtype then picks the action: "download"
                    // runs DownloadTask on landing_url, "redirect" opens deep_link through
                    // WebUtils, and any other value goes through ActionUtil on landing_url.
                    if(sspNode.batch_ma==null){
                        return;
                    }
                    if(sspNode.batch_ma.get(0).click_url.size()>0){
                        for(int i=0;i<sspNode.batch_ma.get(0).click_url.size();i++){
                            String str= sspNode.batch_ma.get(0).click_url.get(i);
                            click_Ssp_Url(str,downX ,downY, upX,upY);
                        }
                    }
                    if(sspNode.batch_ma!=null){
                        if("download".equals(sspNode.batch_ma.get(0).adtype)){
                            new DownloadTask((Activity)context,"kemeng",null,null).execute(sspNode.batch_ma.get(0).landing_url);
                        }else if("redirect".equals(sspNode.batch_ma.get(0).adtype)){
                            WebUtils.checkDeepLinkAndClearTask(FApplication.appContext, sspNode.batch_ma.get(0).deep_link);
                        }else {
                            new ActionUtil((Activity)context).startAction(sspNode.batch_ma.get(0).landing_url);
                        }
                    }
                    // Set only after the whole URL loop, so every click URL is sent on the first
                    // click and none on later ones.
                    sspClicked=true;
                }
                // This analytics event is sent for both ad sources.
                MobclickAgent.onEvent(FApplication.appContext, "bill_insert_ads_link_click");
            }
        });
    }
    /**
     * 首页广告图
     */
    private void loadSspAd() {
        // The result reaches onNext through ProgressSubscriber. The field is stored even when the
        // response is empty, so the click handler always reads the latest response.
        HttpMethods.getInstance(ApiUtil.PINK_SSP_API_HOST).getSSP(1,new ProgressSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                handleSspNode((XunfeiNode) obj);
            }
            public void handleSspNode(XunfeiNode sspNode) {
                HomeDeskTopView.this.sspNode=sspNode;
                // With no entries, the ad layout stays hidden from the reset in refreshHomeView.
                if(sspNode == null || sspNode.batch_ma == null || sspNode.batch_ma.size() == 0){
                    return;
                }
                // adClosed is checked again because the user may close the ad before this response
                // arrives.
                if(!adClosed && sspNode.batch_ma.size()>0 && !TextUtils.isEmpty(sspNode.batch_ma.get(0).image)){
                    ImageLoadUtil.load(context,sspNode.batch_ma.get(0).image
                            ,adImage);
                    adTitle.setText(sspNode.batch_ma.get(0).title);
                    // The title is shown only when the ads flag in launchNode's version equals 1.
                    // launchNode is non-null here, because loadSspAd is only reached after it was
                    // checked.
                    if (launchNode.getVersion().ads == 1) {
                        adTitle.setVisibility(View.VISIBLE);
                    } else {
                        adTitle.setVisibility(View.GONE);
                    }
                    guideAdLayout.setVisibility(View.VISIBLE);
                    // Each impression URL of the first entry is reported once for every successful
                    // load.
                    if(sspNode.batch_ma.get(0).impr_url.size()>0){
                        for(int i=0;i<sspNode.batch_ma.get(0).impr_url.size();i++){
                            String str = sspNode.batch_ma.get(0).impr_url.get(i);
                            reportImpression(str);
                        }
                    }
                }
            }
        }));
    }
    /**
     * 上报埋点
     */
    private void reportImpression(String url) {
        // Sends the request built by LoginResiterBuild.imgPre. Both handlers only defer to the
        // base handler, so the result affects nothing in this view.
        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(url), new BaseResponseHandler<SessionToken>(context, SessionToken.class){

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, ErrorNode errorNode) {
                //失败
                super.onFailure(errorNo, errorNode);

            }
        });
    }
    /**
     * Packs the touch points into JSON and inserts them into the URL through
     * LogoPresenter.replaceAccessToken under "cp". For example, down (10,20) and up (12,22) give
     * {"action_down_x":10,"action_down_y":20,"action_up_x":12,"action_up_y":22}.
     */
    public void click_Ssp_Url(String str,int x0,int y0,int x1,int y1){
        if(sspClicked){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_down_x",x0);
            jsonObject.put("action_down_y",y0);
            jsonObject.put("action_up_x",x1);
            jsonObject.put("action_up_y",y1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = LogoPresenter.replaceAccessToken(str,"cp",jsonObject.toString());
        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(url), new BaseResponseHandler<SessionToken>(context, SessionToken.class){

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, ErrorNode errorNode) {
                //失败
                super.onFailure(errorNo, errorNode);

            }
        });
    }
    /**
     * Returns false, so the touch is not consumed and the click listener still fires. The touch
     * listener runs before the view handles ACTION_UP and performs the click, so the up
     * coordinates are already stored when onClick reads them.
     */
    private void recordTouchPosition(){
        adImage.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int)event.getX();
                        downY = (int)event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int)event.getX();
                        upY = (int)event.getY();
                        break;
                }
                return false;
            }
        });
    }
    /**
     * The fresh node carries only type 2 and today's date. bindDayNode then renders its amounts,
     * and the card and icon group are made visible.
     */
    private void showTodayCard() {
        defaultNode = new HomeAccountNode();
        defaultNode.type = 2;
        defaultNode.ymd = CalendarUtil.getCurrentDate();

        bindDayNode(defaultNode);
        guideContent.setVisibility(View.VISIBLE);
        iconGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads today's date, yesterday's date and both name arrays on each call, so a card bound
     * after midnight uses the new day.
     */
    private void bindDayNode(HomeAccountNode node) {
        todayYmd = CalendarUtil.getCurrentDate();
        yesterdayYmd = CalendarUtil.getDiffDay(-1);
        weekNames = context.getResources().getStringArray(R.array.home_weeks);
        monthNames = context.getResources().getStringArray(R.array.home_month);
        // The year row is shown only for nodes flagged isNewYear.
        if (node.isNewYear) {
            yearRoot.setVisibility(View.VISIBLE);
            yearText.setText("" + CalendarUtil.getYear(node.ymd));
        } else {
            yearRoot.setVisibility(View.GONE);
        }

        // A month outside 1 to 12 falls back to January, which keeps the array index in range. For
        // example, month 0 maps to index 0.
        int month = CalendarUtil.getMonth(node.ymd);
        if (month < 1 || month > 12) {
            month = 1;
        }
        monthNameText.setText(monthNames[month - 1]);

        // A node dated today shows the "today" string. Any other date is formatted with the dd
        // pattern.
        if (todayYmd == node.ymd) {
            dayText.setText(context.getString(R.string.today));
        } else {
            dayText.setText(CalendarUtil.getStringMD(node.ymd,context.getString(R.string.dd_pattern)));
        }

        // Relies on getWeek returning 1 to 7, in the same order as the home_weeks array.
        weekText.setText(weekNames[CalendarUtil.getWeek(node.ymd) - 1]);

        StringBuilder builder = new StringBuilder();
        // A non-zero amount is formatted with ArithUtil.showMoney, and zero is written as a plain
        // "0". The income part follows the same rule, joined by two spaces.
        if (new BigDecimal(node.out).floatValue() != 0) {
            builder.append(context.getString(R.string.calendar_expense) + ArithUtil.showMoney(node.out));
        } else {
            builder.append(context.getString(R.string.calendar_expense)+ "0");
        }
        builder.append("  ");
        if (new BigDecimal(node.in).floatValue() != 0) {
            builder.append(context.getString(R.string.calendar_income) + ArithUtil.showMoney(node.in));
        } else {
            builder.append(context.getString(R.string.calendar_income)+ "0");
        }
        dataText.setText(builder.toString());
    }

    /**
     * Must be set before showGiftView and before the scene_open_close or gift clicks, because they
     * call the presenter directly.
     */
    public void setPresenter(HomePresenter presenter) {
        this.presenter=presenter;
    }

    public void showGiftView() {
        presenter.showSignCheckInView(giftLayout);
    }

    /**
     * Stores the bill-cycle year and month that openMonthDetail passes on. The label is
     * null-checked, though the constructor has already inflated it.
     */
    public void setDate(int year,int month) {
        this.billCycleYear=year;
        this.billCycleMonth=month;
        if (billCycleText!=null){
            billCycleText.setText(CalendarUtil.getBillCycleDateString(context, year, month));
        }
    }

    private void initViews() {

        // Inflated with a null parent. The constructor attaches it afterwards with explicit layout
        // params.
        headView = inflate(context, R.layout.home_head, null);
        buttonLine = (LinearLayout) headView.findViewById(R.id.btline);
        timeLineRecycler = (RecyclerView) headView.findViewById(R.id.linerecy);
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(context,4);
        timeLineRecycler.setLayoutManager(staggeredGridLayoutManager);

        headView.findViewById(R.id.scene_book).setOnClickListener(this);
        walletMoneyText = (TextView) headView.findViewById(R.id.scene_wallet_value);
        headView.findViewById(R.id.scene_wallet).setOnClickListener(this);
        walletShowImg = (ImageView) headView.findViewById(R.id.scene_wallet_show);
        yearRoot = (RelativeLayout) headView.findViewById(R.id.year_root);
        yearText = (TextView) headView.findViewById(R.id.year);
        dayText = (TextView) headView.findViewById(R.id.home_group_day);
        monthNameText = (TextView) headView.findViewById(R.id.home_group_month);
        weekText = (TextView) headView.findViewById(R.id.home_group_week);
        dataText  = (TextView) headView.findViewById(R.id.home_group_data);
        lineView=headView.findViewById(R.id.lineView);
        guideContent= (RelativeLayout) headView.findViewById(R.id.guildcontent);
        iconGroup=(RelativeLayout) headView.findViewById(R.id.icgroup);
        guideAdLayout=(RelativeLayout) headView.findViewById(R.id.rlguide);
        guideText=(TextView) headView.findViewById(R.id.guideTv);
        adImage = (ImageView) headView.findViewById(R.id.ivrecode);
        adTitle = (TextView) headView.findViewById(R.id.adtitle);
        adCloseImg=(ImageView) headView.findViewById(R.id.ivclose);
        adCloseImg.setOnClickListener(this);
        guideContent.setOnClickListener(this);
        headView.findViewById(R.id.scene_open_close).setOnClickListener(this);
        headView.findViewById(R.id.scene_pie).setOnClickListener(this);
        headView.findViewById(R.id.scene_income).setOnClickListener(this);
        headView.findViewById(R.id.scene_cost).setOnClickListener(this);
        moneyIncomeText = (TextView) headView.findViewById(R.id.home_money_income);
        moneyCostText = (TextView) headView.findViewById(R.id.home_money_cost);
        FApplication.setTypeface(moneyIncomeText, moneyCostText);
        monthText = (TextView) headView.findViewById(R.id.monthText);
        headView.findViewById(R.id.scene_calendar).setOnClickListener(this);
        timeBgImg = (ImageView) headView.findViewById(R.id.scene_time_bg);
        timeBgImg.setImageResource(SceneTimeUtil.sceneDeskDayHomeChange());
        giftLayout= (RelativeLayout) headView.findViewById(R.id.gift);
        giftLayout.setOnClickListener(this);
        // Casts the context to Activity, so this view can only be built from an Activity context.
        explosionField = ExplosionField.attach2Window((Activity) context);
        ScreenUtils.getScreenWidth(context); // 宽度
        DensityUtils.dp2px(context, 50);
        headView.findViewById(R.id.gift).setOnClickListener(this);
        releaseImg=(ImageView)headView.findViewById(R.id.releaseImg);
        releaseImg.setOnClickListener(this);
        guideAccountImg=(ImageView)headView.findViewById(R.id.guideAccountImg);
        guideAccountImg.setOnClickListener(this);

        lotView = (HomeLotView) headView.findViewById(R.id.animation_view);
        billCycleText = (TextView) headView.findViewById(R.id.billCycleTv);
        costTypeText=(TextView) headView.findViewById(R.id.scene_cost_tv);
        incomeTypeText=(TextView) headView.findViewById(R.id.scene_income_tv);
        billCycleLayout=(RelativeLayout) headView.findViewById(R.id.billCycleRela);
        remindHintLayout=(RelativeLayout) headView.findViewById(R.id.remindHintRela);
        hintViewPager = (ViewPager) headView.findViewById(R.id.viewpager);
        hintIndicator = (RoundCornerIndicaor) headView.findViewById(R.id.roundCornerIndicaor);
        headView.findViewById(R.id.eventClearImg).setOnClickListener(this);
        eventHintAdapter = new HomeEventHintAdapter(context, hintViewPager, hintIndicator);
        eventHintAdapter.setHomeView(this);
        bannerController = new BannerController(context);
        // Forwards every touch on the hint pager to the banner controller. It returns false, so
        // the ViewPager still handles swipes itself.
        hintViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bannerController.dispatchTouchEvent(event);
                return false;
            }
        });
        // When the controller reports the first or last page, toggleDirection is called, so
        // automatic scrolling turns around at both ends.
        hintViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (bannerController.isFirst() || bannerController.isLast()) {
                    bannerController.toggleDirection();
                }
            }
        });
    }
    /**
     * Queries every account book between midnight today and one millisecond before midnight
     * tomorrow. Multiplying a yyyyMMdd value by 1000000 adds a 000000 time part, which is the
     * yyyyMMddHHmmss form date2TimeMilis receives. A null or empty result counts as no bill today.
     */
    private boolean isNoBillToday(){
        accountBookStorage= new AccountBookStorage(context);
        int currentYmd = CalendarUtil.getCurrentDate();
        long start = CalendarUtil.date2TimeMilis(currentYmd * 1000000L);
        long end = CalendarUtil.date2TimeMilis(CalendarUtil.getDiffDay(currentYmd, 1) * 1000000L) - 1;
        List<AccountBookNode> tBooks = accountBookStorage.queryForTimeAllBook(start, end);
        return  tBooks == null || tBooks.size() == 0;
    }
    /**
     * Runs once from the constructor. The ad area is not filled here; it waits for checkGuide.
     */
    private void initData() {
        hideReleaseImage();
        refreshEventBillCycle();
    }

    /**
     * Also called by clearEventHint. The bill-cycle row needs to know whether reminder hints are
     * shown.
     */
    public void refreshEventBillCycle() {
       boolean isEvent = loadEventHints();
       refreshEventAndBillCycle(isEvent);
    }

    /**
     * Rebuilds the skin map from the header's current views, then updates the lot view and applies
     * the whole map in one changeSkin call.
     */
    public void updateSkin() {
        mapSkin.clear();
        mapSkin.put(headView.findViewById(R.id.deskBg), "home_scene_desk_bg");
        mapSkin.put(headView.findViewById(R.id.scene_curtain), "home_scene_curtain");
        mapSkin.put(headView.findViewById(R.id.scene_panel), "home_scene_panel_bg");
        mapSkin.put(headView.findViewById(R.id.scene_cost), "home_scene_panel_tvB");
        mapSkin.put(headView.findViewById(R.id.scene_income), "home_scene_panel_tvB");
        mapSkin.put(headView.findViewById(R.id.scene_desktop), "home_scene_desktop");
        mapSkin.put(headView.findViewById(R.id.scene_book), "home_scene_book");
        mapSkin.put(headView.findViewById(R.id.scene_wallet), "home_scene_wallet");
        mapSkin.put(headView.findViewById(R.id.scene_pie), "home_scene_pie");
        mapSkin.put(headView.findViewById(R.id.scene_calendar), "home_scene_calendar");
        mapSkin.put(headView.findViewById(R.id.monthText), "color15");
        mapSkin.put(headView.findViewById(R.id.monthText2), "color15");
        lotView.updateSkin();

        skinResourceUtil.changeSkin(mapSkin);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Wallet and guide icon share one case. The guide icon's animation is ended only while
            // that icon is visible.
            case R.id.eventClearImg:
                clearEventHint();
                break;
            case R.id.scene_open_close:
                presenter.switchWalletMoney();
                break;
            case R.id.scene_book:
                MobclickAgent.onEvent(context, "home_select_account");
                RxBus.getDefault().send(new RxBusEvent(1071));
                break;
            case R.id.guideAccountImg:
            case R.id.scene_wallet:
                MobclickAgent.onEvent(context, "home_select_wallet");
                if (guideAccountImg.getVisibility() == View.VISIBLE) {
                    AnimatorUtil.endHomeAccountAnimator(guideAccountImg);
                }
                Intent intent = new Intent(context, WalletAccountActivity.class);
                context.startActivity(intent);
                break;
            case R.id.scene_cost:
                MobclickAgent.onEvent(context, "home_click_expense");
                openMonthDetail(0);
                break;
            case R.id.scene_income:
                MobclickAgent.onEvent(context, "home_click_income");
                openMonthDetail(1);
                break;
            case R.id.scene_pie:
                MobclickAgent.onEvent(context, "home_click_pie");
                context.startActivity(new Intent(context, PieChartActivity.class));
                break;
            case R.id.guildcontent:
                MobclickAgent.onEvent(context, "home_guide_add_bill");
                context.startActivity(new Intent(context, AddAccountActivity.class));
                break;
            // Closing hides the banner and may fall back to the today card under the same rules
            // refreshHomeView uses. adClosed keeps later refreshes and late SSP responses from
            // showing the ad again.
            case R.id.ivclose:
                guideAdLayout.setVisibility(View.GONE);
                if (allowDefaultCard && isNoBillToday()&&!BillTypeUtil.queryRepayDateData(context)) {
                    showTodayCard();
                }
                adClosed=true;
                MobclickAgent.onEvent(FApplication.appContext, "bill_insert_ads_close_click");
                break;
            case R.id.gift:
                presenter.openSignCheckInDialog();
                break;
            case R.id.scene_calendar:
                MobclickAgent.onEvent(context, "home_click_calendar");
                Intent calendarIntent = new Intent(context, CalendarActivity.class);
                context.startActivity(calendarIntent);
                break;
            default:
                break;
        }
    }

    /**
     * type 0 opens the expense detail and type 1 the income detail, as the scene_cost and
     * scene_income cases show. Year and month come from setDate and stay 0 until it is called.
     */
    private void openMonthDetail(int type) {
        MonthDetailActivity.startActivity(context, type, billCycleYear, billCycleMonth);
    }

    /**
     * Acts only while the gift is visible. Its running animation is cleared before the explosion
     * effect, and clicks are disabled so the gift cannot be tapped again.
     */
    public void giftDismiss() {
        if(giftLayout.getVisibility() == View.VISIBLE){
            giftLayout.clearAnimation();
            explosionField.explode(giftLayout);
            giftLayout.setClickable(false);
        }
    }

    public TextView getMoneyCost() {
        return moneyCostText;
    }

    public TextView getMoneyIncome() {
        return moneyIncomeText;
    }

    public TextView getMonthText() {
        return monthText;
    }

    public TextView getWalletMoneyTv() {
        return walletMoneyText;
    }

    public ImageView getWalletMoneyShowImg() {
        return walletShowImg;
    }

    private void hideReleaseImage(){
        releaseImg.setVisibility(View.GONE);
    }

    /**
     * Returns true only when reminder hints are shown. In that case the adapter gets the list and
     * the controller starts auto-scrolling the pager; with none, the panel is hidden.
     */
    private boolean loadEventHints() {
        eventDays = EventDayUtil.getEventDay3DayNode(context);
        if (eventDays == null || eventDays.size() == 0) {
            remindHintLayout.setVisibility(GONE);
            return false;
        } else {
            remindHintLayout.setVisibility(VISIBLE);
            hintViewPager.setAdapter(eventHintAdapter);
            eventHintAdapter.setParams(eventDays);
            bannerController.viewPager(hintViewPager);
            bannerController.startAutoScroll();
            return true;
        }
    }

    /**
     * Stores each current hint's next remind date, as yyyyMMdd, under event_ plus its record uuid
     * in the "event_hint" preferences. It then reloads hints and the bill cycle, so whatever
     * EventDayUtil returns next decides whether the panel stays.
     */
    public void clearEventHint() {
        if (eventDays == null || eventDays.size() == 0) {
            return;
        }
        for (EventDayNode evDayNode : eventDays) {
            int remindYmd = CalendarUtil.timeMilis2Ymd(evDayNode.getNextRemindTime());
            SPUtils.put(context, "event_hint", "event_" + evDayNode.getRecordNode().getData_uuid(), remindYmd);
        }
        refreshEventBillCycle();
    }

    /**
     * getBillCycleDay gives two yyyyMMdd values, start and end. They are shown as an interval
     * using the slash month-day pattern.
     */
    private void refreshEventAndBillCycle(boolean isEvent) {
        refreshBillType(isEvent);
        int[] tBillCycleDay = CalendarUtil.getBillCycleDay(context);
        billCycleText.setText(CalendarUtil.formatYmd2StringInterval(tBillCycleDay[0],tBillCycleDay[1],context.getResources().getString(R.string.md_pattern_slash)));
    }

    /**
     * With no hints, the bill-cycle row is made visible first. With hints, its visibility is left
     * as it was.
     */
    public void refreshBillType(boolean isEvent) {
        if (!isEvent) {
            billCycleLayout.setVisibility(View.VISIBLE);
        }
        // Both settings are keyed by the current user's uid. Type 0 uses the plain cost and income
        // captions and hides the bill-cycle row when the month setting is 1, which is also its
        // default when absent. Any other type uses the week captions.
        if (SPUtils.getInt(context,"bill_cycle_type_"+PeopleNodeManager.getInstance().getUid()) == 0) {
            costTypeText.setText(getResources().getString(R.string.type_cost));
            incomeTypeText.setText(getResources().getString(R.string.type_income));
            // 隐藏账龄周期
            if(SPUtils.getInt(context,"bill_cycle_month_"+PeopleNodeManager.getInstance().getUid(), 1) == 1) {
                billCycleLayout.setVisibility(View.GONE);
            }
        } else {
            costTypeText.setText(getResources().getString(R.string.week_cost));
            incomeTypeText.setText(getResources().getString(R.string.week_income));
        }
    }

	/**
	 * The public entry to refreshHomeView. Passing false shows the today card whenever no ad is
	 * displayed, without checking today's bills.
	 */
	public void checkGuide(boolean guideShow) {
        refreshHomeView(guideShow);
	}
}
