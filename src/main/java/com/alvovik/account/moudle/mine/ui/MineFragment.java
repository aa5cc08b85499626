/*
 * Builds the profile screen from a root view that is inflated and set up once per fragment
 * instance. Setup finds the widgets, creates the screen and medal presenters, applies the skin,
 * uploads user info and posts a refresh 500 ms later. That refresh asks the presenter for the
 * unread count, tool lists and promo image, and fills the header with the logged-in user's name,
 * join days and avatar. Mall user data is re-read on resume, on hide or show and on a scroll
 * reset, and updateUserView switches the badge, banners and info panels by agent level. Presenter
 * and bus callbacks push their results back into the widgets that initView found.
 */
package com.alvovik.account.moudle.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.MedalActivity;
import com.alvovik.account.activity.user.MessageActivity;
import com.alvovik.account.activity.user.ModifyNickActivity;
import com.alvovik.account.activity.user.SetAccountActivity;
import com.alvovik.account.activity.user.UserInfoActivity;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.http3.node.MedalListNode;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.up_yun.UpYunClient;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.listener.ConverListener;
import com.alvovik.account.listener.MedalTract;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.mine.present.MinePresenter;
import com.alvovik.account.moudle.mine.view.CooperativeServiceView;
import com.alvovik.account.moudle.mine.view.EWaciView;
import com.alvovik.account.moudle.mine.view.HeadZoomScrollView;
import com.alvovik.account.moudle.mine.view.MoudleInforView;
import com.alvovik.account.moudle.mine.view.NecessaryToolsView;
import com.alvovik.account.moudle.mine.view.RelevantInforView;
import com.alvovik.account.moudle.store.view.AdsBannerView;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.MineGridNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.MedalPresent;
import com.alvovik.account.presenter.contract.Medalcontract;
import com.alvovik.account.presenter.contract.MineContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.SceneTimeUtil;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.view.CircleImageView;
import com.alvovik.account.view.PromoImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both MinePresenter and MedalPresent and as the callback target of
 * ConverListener. The callbacks write straight to fields that initView fills, so initView must run
 * before any of them.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, MedalTract, Medalcontract.IMedalView, MineContract.IMineView {
    private View rootView;
    private MinePresenter presenter;
    private Context context;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView unreadView;
    private ImageView medalView;
    private PromoImageView promoImageView;
    private MedalPresent medalPresent;
    private ConverListener converListener;
    private NecessaryToolsView necessaryToolsView;
    private CooperativeServiceView cooperativeView;
    private AdsBannerView adsStoreBanner;
    private AdsBannerView adsSuperBanner;
    private RelevantInforView relevantInfoView;
    private ImageView vipIcon;
    private TextView inviteCodeView;
    private TextView copyView;
    private MallUserNode mallUser;
    private MoudleInforView moudleInfoView;
    private ActionUtil actionUtil;
    private ImageView sceneView;
    private RelativeLayout headView;
    /**
     * Holds banner links for both banners. Each updateUserView call that has a result replaces it
     * with a new list.
     */
    private List<String> linkList = new ArrayList<>();
    private EWaciView ewaciView;
    /**
     * Static, so every instance shares the last agent level seen, and updateCooperationData reads
     * it later. It keeps its old value when no mall user result is available.
     */
    public static int level;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field across view recreations, so setupFragment runs only on
        // the first call and later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            setupFragment();
        }
        // A reused root may still be attached to the container of the previous view, and adding a
        // view that already has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;

    }

    /**
     * Runs the presenter requests and fills the user header after the delay set in setupFragment.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            initViewData();
            updateViewData();
        }
    };

    /**
     * Order matters: initView must come first because updateSkin writes to sceneView, and
     * initPresenter must come before uploadUserInfo because it creates presenter.
     */
    private void setupFragment() {
        initView();
        initPresenter();
        updateSkin();
        presenter.uploadUserInfo();
        converListener = new ConverListener();
        converListener.setCallBackListener(this);
        // The Handler binds to the looper of the calling thread, which is the main thread in
        // onCreateView, so the refresh runs on the UI thread about half a second later.
        Handler handler = new Handler();
        handler.postDelayed(refreshRunnable, 500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for starting activities, sending analytics events, applying the skin and loading
        // the avatar.
        this.context = context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Guarded because relevantInfoView is set only in initView. User info is re-read on both
        // hiding and showing.
        if (hidden) {
            if (relevantInfoView != null)
            relevantInfoView.hide(true);
        } else {
            if (relevantInfoView != null)
            relevantInfoView.hide(false);
        }
        refreshUserInfo();

    }

    /**
     * Looks up the locally stored mall user. The onBorn callback turns into updateUserView(null),
     * which falls back to the copy in preferences, and onSucccess passes the loaded node.
     */
    private void refreshUserInfo() {
        MallUserNode.getMallUserLocalInfo(getActivity(), new BNode.Transit(getActivity()) {
            @Override
            public void onBorn(Serializable node, int from, String errMsg) {
                onEmpty((MallUserNode) node, from, errMsg);
            }

            @Override
            public void onSucccess(Serializable data, int from, String resultMsg) {
                onLoaded((MallUserNode) data, from, resultMsg);
            }

            public void onEmpty(MallUserNode node, int from, String errMsg) {
                updateUserView(null);
            }

            public void onLoaded(MallUserNode node, int from, String resultMsg) {
                updateUserView(node);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
}

    /**
     * Both banners are made transparent first. A null result means the JSON cached under
     * "store_userinfo" plus the uid is used instead. If that is empty too, mallUser keeps its
     * previous value, so data from an earlier load stays on screen.
     */
    private void updateUserView(MallUserNode result) {
        adsStoreBanner.setBackgroundColor(getResources().getColor(R.color.transp));
        adsSuperBanner.setBackgroundColor(getResources().getColor(R.color.transp));
        if (null == result) {
            String userInfo = SPUtils.getString(getActivity(), "store_userinfo" + PeopleNodeManager.getInstance().getUid());
            if (!TextUtils.isEmpty(userInfo)) {
                mallUser = PinkJSON.parseObject(userInfo, MallUserNode.class);
            }
        } else {
            mallUser = result;
        }
        // Runs only when there is a result body. Each level branch shows one banner with one image
        // and one link, both taken from result.agent, so the link list and image list each hold
        // one entry. A level outside 0 to 2 updates only the invite code and the level.
        if (mallUser != null && mallUser.result != null) {
            inviteCodeView.setText(mallUser.result.invite_code);
            linkList = new ArrayList<>();
            level = mallUser.result.agent_level;
            // Level 0 hides the super banner and the relevant-info panel and feeds the store
            // banner instead.
            if (level == 0) {//普通会员
                vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_normal_vip));
                relevantInfoView.setVisibility(View.GONE);
                adsSuperBanner.setVisibility(View.GONE);
                List<String> imageUrl = new ArrayList<>();
                imageUrl.add(mallUser.result.agent.image);
                linkList.add(mallUser.result.agent.action);
                adsStoreBanner.seLinkModel(linkList);
                adsStoreBanner.setModel(imageUrl, 24);
                moudleInfoView.setModel(mallUser);
            } else if (level == 1) {//super vip
                vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_super_vip));
                moudleInfoView.setVisibility(View.VISIBLE);
                relevantInfoView.setVisibility(View.VISIBLE);
                relevantInfoView.setModel(mallUser,getActivity());
                adsSuperBanner.setVisibility(View.VISIBLE);
                adsStoreBanner.setVisibility(View.GONE);
                moudleInfoView.setModel(mallUser);
                List<String> imageUrl = new ArrayList<>();
                imageUrl.add(mallUser.result.agent.image);
                linkList.add(mallUser.result.agent.action);
                adsSuperBanner.seLinkModel(linkList);
                adsSuperBanner.setModel(imageUrl, 24);
                hideCooperativeAdIfNeeded();
            }
            else if(level == 2)
            {//ceo vip
                vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ceo_vip));
                moudleInfoView.setVisibility(View.VISIBLE);
                adsSuperBanner.setVisibility(View.VISIBLE);
                adsStoreBanner.setVisibility(View.GONE);
                relevantInfoView.setVisibility(View.VISIBLE);
                moudleInfoView.setModel(mallUser);
                relevantInfoView.setModel(mallUser,getActivity());
                List<String> imageUrl = new ArrayList<>();
                imageUrl.add(mallUser.result.agent.image);
                linkList.add(mallUser.result.agent.action);
                adsSuperBanner.seLinkModel(linkList);
                adsSuperBanner.setModel(imageUrl, 24);
                hideCooperativeAdIfNeeded();
            }
        }
    }

    private void hideCooperativeAdIfNeeded() {
        // Reads the cached launch config. When vip_show_ad is empty or "0", the cooperative
        // service block is hidden. This method only hides the block and never shows it again.
        String launchJson = SPUtils.getString(getActivity(), "launch", "launch", "");
        if (!TextUtils.isEmpty(launchJson)) {
            LaunchNode launchNode = PinkJSON.parseObject(launchJson, LaunchNode.class);
            if (launchNode != null)
            {
                if (TextUtils.isEmpty(launchNode.getVersion().getVip_show_ad()) || launchNode.getVersion().getVip_show_ad().equals("0")) {
                    cooperativeView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        sceneView = (ImageView) rootView.findViewById(R.id.mine_scene_morning);
        headView = (RelativeLayout) rootView.findViewById(R.id.head_view);
        avatarView = (CircleImageView) rootView.findViewById(R.id.mine_avatar);
        inviteCodeView = (TextView) rootView.findViewById(R.id.invitationcode);
        copyView = (TextView) rootView.findViewById(R.id.tvcopy);
        copyView.setOnClickListener(this);
        vipIcon = (ImageView) rootView.findViewById(R.id.tvvip);
        vipIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nicknameView = (TextView) rootView.findViewById(R.id.mine_nickname);
        nicknameView.setOnClickListener(this);
        timeView = (TextView) rootView.findViewById(R.id.mine_time);
        necessaryToolsView = (NecessaryToolsView) rootView.findViewById(R.id.necessary);
        cooperativeView = (CooperativeServiceView) rootView.findViewById(R.id.cooper);
        relevantInfoView = (RelevantInforView) rootView.findViewById(R.id.relevant);
        moudleInfoView = (MoudleInforView) rootView.findViewById(R.id.moudleinfo);
        ewaciView = (EWaciView) rootView.findViewById(R.id.ewaiactiv);
        ewaciView.setActivity(getActivity());
        adsStoreBanner = (AdsBannerView) rootView.findViewById(R.id.adspt);
        adsSuperBanner = (AdsBannerView) rootView.findViewById(R.id.adssuper);
        actionUtil = new ActionUtil(getActivity());
        // Both banners send a tapped link through the same ActionUtil. Position clicks do nothing.
        adsStoreBanner.setBannerClickListener(new AdsBannerView.BannerClick() {
            @Override
            public void clickTransLink(String link) {
                actionUtil.startAction(link);
            }

            @Override
            public void clickPosition(int position) {

            }
        });
        adsSuperBanner.setBannerClickListener(new AdsBannerView.BannerClick() {
            @Override
            public void clickTransLink(String link) {
                actionUtil.startAction(link);
            }

            @Override
            public void clickPosition(int position) {

            }
        });
        rootView.findViewById(R.id.mine_nickname_root).setOnClickListener(this);

        rootView.findViewById(R.id.mine_set).setOnClickListener(this);
        rootView.findViewById(R.id.mine_message).setOnClickListener(this);
        unreadView = (TextView) rootView.findViewById(R.id.mine_message_unread);
        medalView = (ImageView) rootView.findViewById(R.id.mine_medal);
        medalView.setOnClickListener(this);
        avatarView.setFocusable(true);
        avatarView.setFocusableInTouchMode(true);
        avatarView.requestFocus();
        // The scroll view zooms the scene image. At the top (t == 0) the promo image flings left,
        // and at any other offset it flings right. A scroll reset re-reads the mall user info.
        HeadZoomScrollView scrollView = (HeadZoomScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setZoomView(sceneView);
        scrollView.setScrollListener(new HeadZoomScrollView.ScrollListener() {
            @Override
            public void scrollOritention(int l, int t, int oldl, int oldt) {
                //调用切换背景图片
                if (t == 0) {
                    promoImageView.flingLeft();
                } else {
                    promoImageView.flingRight();
                }
            }

            @Override
            public void resetScroll(boolean reset) {
                refreshUserInfo();
            }
        });
        // Found after the scroll listener is installed. This works because scroll callbacks fire
        // only after initView has returned.
        promoImageView = (PromoImageView) rootView.findViewById(R.id.promosImg);

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new MinePresenter(getActivity(), this);
        medalPresent = new MedalPresent(getActivity(), this);
        medalPresent.getMedalData();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        presenter.getMessageRead();
        presenter.initListParams();
        presenter.showPromosImg();
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        // Returns early when the fragment is detached or the user is logged out, so the resources
        // and the user node are not used in either state.
        if (!isAdded() || !PeopleNodeManager.getInstance().isLogin()) {
            return;
        }
        UserNode.UserModel model = PeopleNodeManager.getInstance().getUserNode();
        if (!TextUtils.isEmpty(model.getUsername())) {
            nicknameView.setText(model.getUsername());
        }
        // Example: an account created 12 days ago gives daysDiff 12, which is formatted with the
        // short app name into the join text. Zero or a negative value clears the text.
        int daysDiff = CalendarUtil.getDiffDay(model.getCreated_time());
        if (daysDiff > 0) {
            timeView.setText(getString(R.string.mine_come_time, getResources().getString(R.string.app_name_simple), daysDiff));
        } else {
            timeView.setText("");
        }
        loadAvatar(UpYunClient.getAvatar(model.getAvatar()));
        String diamond = model.getBeans();
        if (TextUtils.isEmpty(diamond)) {
            return;
        }
    }

    /**
     * Dispatches bus events by id. 1030 re-applies the skin, 1003 reloads the avatar, 1005, 1006
     * and 1021 refresh the header, 1056 re-reads the unread count, and 1050 refreshes user info
     * and records a medal count. Any other id is ignored.
     */
    @Override
    public void call(RxBusEvent event) {
        switch (event.getId()) {
            case 1030:
                updateSkin();
                break;
            case 1003:
                loadAvatar(UpYunClient.getAvatar(PeopleNodeManager.getInstance().getUserNode().getAvatar()));
                break;
            case 1006:
            case 1005:
                updateViewData();
                break;
            case 1021:
                updateViewData();
                break;
            case 1056:
                presenter.getMessageRead();
                break;
            case 1050:
                OAuthClient authClient = new OAuthClient(getActivity());
                authClient.getUserInfo(false);
                // The type list ends with a comma, so the single type 3 is sent as "3,".
                StringBuffer sb = new StringBuffer();
                String type = "3";
                sb.append(type + ",");
                MedalPresent.createMedalCount(activity, sb.toString(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        // The scene drawable is recomputed from the context on each skin update, including the
        // first one during setup.
        sceneView.setImageDrawable(SceneTimeUtil.sceneDayMineChange(context));
    }

    private void loadAvatar(String avatar) {
        // R.drawable.mine_avatar is passed as the default image for the circular avatar.
        ImageLoadUtil.loadCircleImageView(context, avatar, avatarView, R.drawable.mine_avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_avatar:
                MobclickAgent.onEvent(context, "mine_user_info");
                startActivity(new Intent(context, UserInfoActivity.class));
                break;
            case R.id.mine_medal:
                startActivity(new Intent(context, MedalActivity.class));
                break;
            case R.id.mine_message:
                MobclickAgent.onEvent(context, "mine_message");
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.mine_nickname:
                startActivity(new Intent(context, ModifyNickActivity.class));
                break;
            case R.id.mine_set:
                startActivity(new Intent(context, SetAccountActivity.class));
                break;
            case R.id.tvcopy:
                // Copies whatever invite code text is shown at the moment, which is empty if no
                // mall user has loaded yet, and shows a success message. It uses the application
                // context.
                SystemCopy.copy(FApplication.appContext,inviteCodeView.getText().toString(),"复制邀请码成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void resultOk() {

    }

    @Override
    public void updateUI(MedalListNode medalInfo) {

    }

    @Override
    public void updateListView(List<MineGridNode> list) {
        // The presenter is handed to the tools view before the list is bound.
        necessaryToolsView.setPresent(presenter);
        necessaryToolsView.setModel(list);
    }

    @Override
    public void updateCooperationData(List<MineGridNode> cooperationlist) {
        cooperativeView.setpresent(presenter);
        cooperativeView.setModel(cooperationlist);
        // A null or empty list hides the block. A non-empty list shows it, and then for levels 1
        // and 2 the launch-config check may hide it again, so the ad setting wins over the list.
        if (cooperationlist == null || cooperationlist.size() == 0) {
            cooperativeView.setVisibility(View.GONE);
        } else {
            cooperativeView.setVisibility(View.VISIBLE);
            if (level == 1 || level == 2) {
                hideCooperativeAdIfNeeded();
            }
        }
    }

    @Override
    public void updatePromosImg(BaseLaunchNode mineTouTiaotopModel) {
        promoImageView.setVisibility(View.VISIBLE);
        promoImageView.setPromosBean(mineTouTiaotopModel);
        ImageLoadUtil.load(this, mineTouTiaotopModel.getImage(), promoImageView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // converListener is created in setupFragment, so it is null only if setup has not run yet.
        if (converListener != null) {
            converListener.reload();
        }
    }

    @Override
    public void updateMessage(boolean showMessage, int unReadCount) {
        // The count is always written, and showMessage alone decides whether it is visible.
        unreadView.setText(String.valueOf(unReadCount));
        unreadView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reload() {
        // Re-requests medal data when this callback fires. The guard covers calls that arrive
        // before initPresenter.
        if (medalPresent != null) {
            medalPresent.getMedalData();
        }
    }
}
