/*
 * Walks the beans, invitation, top-up, withdrawal, VIP, card, red-packet and order screens under
 * Robolectric, against a backend that LocalBackend starts on a fresh temporary folder for each
 * test. Each test writes its canned JSON answers with serve before building an activity. It then
 * calls waitFor, which lets background requests finish and drains the main looper until the
 * expected view, toast, dialog, clipboard or started intent appears. The helpers inviteCode,
 * signInToTheMall and wallpaper put an account or page in place. The @After method stops the
 * backend and resets the RxJava hooks that some tests replace with a TestScheduler or an error
 * collector.
 */
package com.alvovik.account.vip;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.Finger;
import com.alvovik.account.LocalBackend;
import com.alvovik.account.Finger;
import com.alvovik.account.R;
import com.alvovik.account.activity.PagerDetailActivity;
import com.alvovik.account.activity.account.AccessBeansActivity;
import com.alvovik.account.activity.account.DownDataActivity;
import com.alvovik.account.activity.account.BeansStoreActivity;
import com.alvovik.account.activity.account.CouPonActivity;
import com.alvovik.account.base.net.net.node.OpenGiftNode;
import com.alvovik.account.dialog.DailySignInDialog;
import com.alvovik.account.dialog.GiftDialog;
import com.alvovik.account.moudle.home.present.HomePresenter;
import com.alvovik.account.moudle.home.present.MainPresenter;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.Singletons;
import com.alvovik.account.activity.account.OrderListActivity;
import com.alvovik.account.activity.account.WatterBillActivity;
import com.alvovik.account.activity.user.ChargeListActivity;
import com.alvovik.account.activity.user.InvitationActivity;
import com.alvovik.account.activity.user.PhoneChargeSuccessActivity;
import com.alvovik.account.fragment.BeansWelfareFragment;
import com.alvovik.account.activity.user.InvitationCodeActivity;
import com.alvovik.account.base.net.net.node.BindThirdNode;
import com.alvovik.account.external.alipay.ThirdPayActivity;
import com.alvovik.account.moudle.home.ui.TUpAcyivity;
import com.alvovik.account.moudle.jingdong.JdMainActivity;
import com.alvovik.account.moudle.sync.SyncClient;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.userinfo.Accounts;
import com.alvovik.account.moudle.vip.UpgradeDialog;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.home.ui.MainActivity;
import com.alvovik.account.moudle.enjoy.BuyCardListActivity;
import com.alvovik.account.moudle.enjoy.EnjoyBuyActivity;
import com.alvovik.account.moudle.enjoy.EnjoyCardActivity;
import com.alvovik.account.moudle.vip.activ.ChargeActivity;
import com.alvovik.account.moudle.vip.activ.EquityDialog;
import com.alvovik.account.moudle.vip.activ.FreeStoreActivity;
import com.alvovik.account.moudle.vip.activ.OneKetCeoActivity;
import com.alvovik.account.moudle.vip.activ.TBStoreApecActivity;
import com.alvovik.account.moudle.vip.activ.TeachMedalActivity;
import com.alvovik.account.moudle.vip.activ.UpLevelDialog;
import com.alvovik.account.external.player.MediaPlayer;
import com.alvovik.account.external.player.VideoPlayActivity;
import com.pili.pldroid.player.PlayerState;
import com.alvovik.account.moudle.store.ui.StoreQueryActivity;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.moudle.vip.profit.BindAlipayActivity;
import com.alvovik.account.moudle.vip.profit.ProfitActivity;
import com.alvovik.account.moudle.vip.profit.PutForwardActivity;
import com.alvovik.account.moudle.vip.profit.SettlementActivity;
import com.alvovik.account.moudle.vip.profit.SuccessActivity;
import com.alvovik.account.moudle.vip.profit.ShareProfitActivity;
import com.alvovik.account.moudle.store.node.StoreDetailNode;
import com.alvovik.account.moudle.store.ui.NorVipNoticeDialog;
import com.alvovik.account.moudle.vip.profit.WalletRecodeActivity;
import com.alvovik.account.moudle.vip.redpkg.RedPackageActivity;
import com.alvovik.account.moudle.vip.redpkg.RewardActivity;
import com.alvovik.account.moudle.vip.redrain.RedEnvelopRainActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.moudle.vip.fans.FansActivity;
import com.alvovik.account.moudle.vip.fans.RecomFansActivity;
import com.alvovik.account.moudle.vip.order.JDOrderContainFragment;
import com.alvovik.account.moudle.vip.order.OrderQueryActivity;
import com.alvovik.account.moudle.vip.order.TjOrderActivity;
import com.alvovik.account.node.SuperBeansNode;
import com.alvovik.account.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Beans store, phone top-up and VIP orders as a user reaches them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BeansPhoneVipTest {
    /**
     * A new empty folder for each test, removed afterwards, so answers written by one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root of the per-test folder: the backend is started on it, and serve writes its JSON files
     * under it.
     */
    private File data;
    /**
     * Started before each test and stopped after it; Accounts.signIn takes it to create and sign
     * in accounts.
     */
    private Backend backend;

    /**
     * Runs before every test, so each test gets a backend bound to its own empty folder; serve
     * calls made later write into that same folder.
     */
    @Before
    public void startBackend() throws Exception {
        data = folder.getRoot();
        backend = LocalBackend.start(data);
    }

    /**
     * Undoes the shared state that tests may have changed. Without RxJavaPlugins.reset, a
     * TestScheduler installed as the io scheduler would carry into later tests and hold their
     * requests forever, and an error collector would keep swallowing their errors.
     */
    @After
    public void stopBackend() {
        backend.stop();
        RxJavaPlugins.reset();
    }

    /** Beans store: the balance and the wallpapers show; a wallpaper, earning and the flow open their pages. */
    @Test
    public void beansStoreListsWallpapersAndOpensItsPages() throws Exception {
        // Served before the activity is built, so the request made while the page opens finds the
        // two-item list.
        serve("v3.0/shop/goods/list", "{\"list\":[{\"id\":3,\"title\":\"海\",\"beans\":10},{\"id\":4,\"title\":\"山\",\"beans\":20}]}");
        UserNode.UserModel user = PeopleNodeManager.getInstance().getUserNode();
        // An empty beans string on the cached user: the header must still show "0" rather than
        // nothing.
        user.setBeans("");
        PeopleNodeManager.getInstance().setUserNode(user);
        BeansStoreActivity activity = Robolectric.buildActivity(BeansStoreActivity.class).setup().visible().get();
        // The list lives in the first fragment the activity adds, not in the activity's own
        // layout.
        final RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Two rows, one per served item, mean the answer has been bound.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("0", ((TextView) activity.findViewById(R.id.beans_num)).getText().toString());

        list.getChildAt(1).performClick();
        // Row 1 holds the second served item, so the detail page must receive id 4 as the
        // serializable "model" extra.
        assertEquals(4, ((SuperBeansNode.ListBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("model")).id);
        activity.findViewById(R.id.ivaccess).performClick();
        assertEquals(AccessBeansActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ivorderchart).performClick();
        assertEquals(WatterBillActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A coupon bought with beans: the detail shows its price; exchanging asks first and the refusal leaves it unbought. */
    @Test
    public void couponExchangeRefusedStaysUnbought() throws Exception {
        // A fresh signed-in account, so the exchange is made by a user whose balance does not
        // cover the 15 beans asked.
        Accounts.signIn(backend, "13800000060");
        // end_time is now in seconds plus 86400, one day ahead; coupon_price is given in
        // hundredths.
        serve("v3.0/shop/goods/detail", "{\"msg\":\"\",\"detail\":{\"id\":5,\"detail\":\"满减券\",\"beans\":15,\"coupon_price\":1000,\"own\":0,\"end_time\":"
                + (System.currentTimeMillis() / 1000 + 86400) + "}}");
        SuperBeansNode.ListBean bean = new SuperBeansNode.ListBean();
        bean.id = 5;
        bean.beans = 15;
        // The page starts from the "model" extra, here id 5 costing 15 beans, and then loads the
        // served detail for it.
        CouPonActivity activity = Robolectric.buildActivity(CouPonActivity.class,
                new Intent(app(), CouPonActivity.class).putExtra("model", bean)).setup().get();
        final TextView beans = activity.findViewById(R.id.tvbeans);
        waitFor(() -> "15萌豆".contentEquals(beans.getText()));
        // coupon_price 1000 is shown as "10", which is the price divided by 100.
        assertEquals("10", ((TextView) activity.findViewById(R.id.price)).getText().toString());

        // Exchanging first opens a confirm dialog, and the request goes out only after its
        // dialog_ok2 button is tapped.
        activity.findViewById(R.id.rl_right_bac).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        waitFor(() -> "萌豆不足".equals(ShadowToast.getTextOfLatestToast()));
        // The beans label stays visible after the refusal, which is how the coupon is seen to be
        // still unbought.
        assertEquals(View.VISIBLE, beans.getVisibility());
    }

    /** Daily sign-in from the home gift: the day's beans and the fourth-day gift show; closing marks today signed. */
    @Test
    public void dailySignInShowsTheDaysBeans() throws Exception {
        Accounts.signIn(backend, "13800000061");
        // The check-in answer says day 4 and 5 beans; these numbers drive the "+5" label and the
        // fourth day's light.
        serve("v3.0/service/checkin", "{\"is_check\":1,\"checkin_day\":4,\"beans\":5,\"message\":\"签到成功\"}");
        AccessBeansActivity activity = Robolectric.buildActivity(AccessBeansActivity.class).setup().get();
        // The presenter is built on an existing activity with null as its second argument, which
        // is enough for opening the sign-in dialog here.
        new HomePresenter(activity, null).openSignCheckInDialog();
        // The dialog opens only after the check-in answer arrives, so the test waits for it by
        // type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DailySignInDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+5", ((TextView) dialog.findViewById(R.id.dailyBeansTv)).getText().toString());
        // dailyLight4Img is visible because checkin_day in the answer is 4.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dailyLight4Img).getVisibility());

        dialog.findViewById(R.id.closeImg).performClick();
        // Advances the main looper one second so that work the close posts with a delay also runs
        // before the dialog state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(!dialog.isShowing());
        // Closing stores today's date under the user id plus "_sign_time", which is what later
        // marks the day as signed.
        assertEquals(CalendarUtil.getCurrentDate(), SPUtils.getInt(app(), PeopleNodeManager.getInstance().getUid() + "_sign_time"));
        // Closes the app database at the end of this test.
        Singletons.closeDatabase(app());
    }

    /** An opened beans gift shows its beans and leads to the beans store. */
    @Test
    public void beansGiftLeadsToTheStore() {
        // Code "2002" with the gift JSON carrying beans_num 8; the dialog reads the count from
        // that JSON and shows it as "8X".
        OpenGiftNode.ItemBean item = new OpenGiftNode.ItemBean();
        item.setCode("2002");
        item.setGift("{\"beans_num\":8}");
        OpenGiftNode gift = new OpenGiftNode();
        gift.setItem(item);
        AccessBeansActivity activity = Robolectric.buildActivity(AccessBeansActivity.class).setup().get();
        GiftDialog dialog = new GiftDialog(activity);
        dialog.setParams(gift);
        // The dialog is filled from the node set above, so no serve or waitFor is needed.
        dialog.show();
        assertEquals("8X", ((TextView) dialog.findViewById(R.id.beans)).getText().toString());
        dialog.findViewById(R.id.gift_detail).performClick();
        // Tapping gift_detail both starts the beans store and dismisses the dialog, as the next
        // assertion checks.
        assertEquals(BeansStoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }

    /** Beans won by signing in exchange a wallpaper, which lowers the balance and lists in the flow; a dearer one is refused. */
    @Test
    public void signInBeansExchangeAWallpaperAndADearerOneIsRefused() throws Exception {
        Accounts.signIn(backend, "13800000062");
        // Check-in grants 50 beans, enough for one 30-bean wallpaper but not for a second one (50
        // - 30 = 20 left).
        serve("v3.0/service/checkin", "{\"is_check\":1,\"checkin_day\":1,\"beans\":50,\"message\":\"签到成功\"}");
        new HomePresenter(Robolectric.buildActivity(AccessBeansActivity.class).setup().get(), null).openSignCheckInDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DailySignInDialog);
        // Returns the exchange button of wallpaper 7, priced at 30, after its detail has been
        // bound.
        final TextView buy = wallpaper(7, 30);
        assertEquals("30萌豆", ((TextView) buy.getRootView().findViewById(R.id.tvbeans)).getText().toString());
        // Exchange, then confirm in the dialog; the button text changes once the backend accepts.
        buy.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        waitFor(() -> "已兑换，保存壁纸".contentEquals(buy.getText()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // Same price of 30, but only 20 beans remain after the first exchange, so this one is
        // refused.
        final TextView dearer = wallpaper(8, 30);
        dearer.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok2).performClick();
        waitFor(() -> "萌豆不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换", dearer.getText().toString());
        // Reopening wallpaper 7 serves its detail with own 0 again, yet the button must still show
        // the exchanged text.
        assertEquals("已兑换，保存壁纸", wallpaper(7, 30).getText().toString());
        // Opening the store fetches the user again, which updates the cached beans to 50 - 30 =
        // 20.
        Robolectric.buildActivity(BeansStoreActivity.class).setup();
        waitFor(() -> "20".equals(PeopleNodeManager.getInstance().getUserNode().getBeans()));
        // The beans flow lists both movements, newest first.
        final RecyclerView flow = Robolectric.buildActivity(WatterBillActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> flow.getChildCount() == 2);
        // Row 0 is the 30-bean exchange and row 1 the 50 beans from check-in, each prefixed with
        // its sign and a space.
        assertEquals("- 30", ((TextView) flow.getChildAt(0).findViewById(R.id.num_detail)).getText().toString());
        assertEquals("+ 50", ((TextView) flow.getChildAt(1).findViewById(R.id.num_detail)).getText().toString());
    }

    /** Earning beans: the day's tasks are listed; a done task is received and shows as received. */
    @Test
    public void finishedBeansTaskIsReceived() throws Exception {
        Accounts.signIn(backend, "13800000063");
        // Two jobs: the first is done (complete 1) and worth 5 beans, the second is not done
        // (complete 0) and carries an action link.
        serve("v2.0/beans/get_job_list", "{\"job_list\":[{\"job_name\":\"记一笔\",\"code\":\"1009\",\"dou\":5,\"complete\":1},"
                + "{\"job_name\":\"分享\",\"code\":\"1001\",\"dou\":3,\"complete\":0,\"action\":\"pinkwalletsns://user/invitation\"}]}");
        // Kept so that the wait below can tell, by identity, when the page has replaced the cached
        // user with a freshly fetched one.
        final UserNode.UserModel signedIn = PeopleNodeManager.getInstance().getUserNode();
        AccessBeansActivity activity = Robolectric.buildActivity(AccessBeansActivity.class).setup().get();
        final RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Both conditions are needed: the rows from the list request, and a new user node from the
        // profile request made on opening.
        waitFor(() -> list.getChildCount() == 2 && PeopleNodeManager.getInstance().getUserNode() != signedIn);
        // The profile fetched on opening reloads the list; the tap comes once that reload is in.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 50 ms each, about half a second, let the reload triggered by the new
            // profile finish before the tap.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "x5" is the done job's dou value with an x prefix.
        assertEquals("x5", ((TextView) list.getChildAt(0).findViewById(R.id.beans_num)).getText().toString());
        // The arrow shows on the unfinished job that has an action.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.arrow).getVisibility());

        // Tapping a done job receives its beans; the row then shows its complete marker.
        list.getChildAt(0).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.getChildAt(0).findViewById(R.id.complete).getVisibility() == View.VISIBLE);
        Robolectric.buildActivity(BeansStoreActivity.class).setup();
        // Opening the store refetches the user; the balance becomes 5, the received job's dou.
        waitFor(() -> "5".equals(PeopleNodeManager.getInstance().getUserNode().getBeans()));
    }

    /** Sharing the app is awarded: the task list reloads and the share task is ready to receive. */
    @Test
    public void sharedAppMakesTheShareTaskReceivable() throws Exception {
        Accounts.signIn(backend, "13800000064");
        // The share job has complete 0 and the other job complete 2; these two states give the go
        // label and the complete marker.
        serve("v2.0/beans/get_job_list", "{\"job_list\":[{\"job_name\":\"分享\",\"code\":\"1001\",\"dou\":3,\"complete\":0},{\"job_name\":\"记一笔\",\"code\":\"1009\",\"dou\":5,\"complete\":2}]}");
        AccessBeansActivity activity = Robolectric.buildActivity(AccessBeansActivity.class).setup().get();
        final RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // complete 0 shows the beans_task_go label on the task button.
        assertEquals(activity.getString(R.string.beans_task_go), ((TextView) list.getChildAt(0).findViewById(R.id.task_btn)).getText().toString());

        // The answer is replaced before shareAPPSuccess, so the reload that the award causes finds
        // the share job at complete 1.
        serve("v2.0/beans/get_job_list", "{\"job_list\":[{\"job_name\":\"分享\",\"code\":\"1001\",\"dou\":3,\"complete\":1},{\"job_name\":\"记一笔\",\"code\":\"1009\",\"dou\":5,\"complete\":2}]}");
        new MainPresenter(activity, null).shareAPPSuccess();
        // complete 1 switches the button to the beans_task_get label.
        waitFor(() -> activity.getString(R.string.beans_task_get).contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.task_btn)).getText()));
        // complete 2 shows the complete marker.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.complete).getVisibility());
    }

    /** Beans orders: a wallpaper row opens its detail page, a row of another type nothing. */
    @Test
    public void orderListOpensWallpaperDetail() throws Exception {
        // One order of type "paper" with detail id 9, and one of type "skin".
        serve("v3.0/shop/order/list", "{\"list\":[{\"type\":\"paper\",\"detail\":{\"id\":9,\"title\":\"森林\",\"beans\":20}},"
                + "{\"type\":\"skin\",\"detail\":{\"id\":10,\"title\":\"猫\",\"beans\":5}}]}");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Counting adapter items rather than children, because the list is measured and laid out
        // by hand below.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Gives the list an exact 1080x1920 size and lays it out, so its rows exist as children
        // and can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The skin row starts nothing.
        list.getChildAt(1).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerDetailActivity.class.getName(), started.getComponent().getClassName());
        // The paper row opens the wallpaper detail with its detail's id 9 in "model".
        assertEquals(9, ((SuperBeansNode.ListBean) started.getSerializableExtra("model")).id);
    }

    /** A row first shown for an order without detail shows the next order's detail when reused. */
    @Test
    public void orderRowReusedAfterAnOrderWithoutDetailIsShownAgain() throws Exception {
        // The first order has no detail and the second has one, so binding them in that order
        // shows whether a row is restored.
        serve("v3.0/shop/order/list", "{\"list\":[{\"type\":\"paper\"},{\"type\":\"paper\",\"detail\":{\"id\":9,\"title\":\"森林\",\"beans\":20}}]}");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder made for position 0's view type is bound twice, standing in for a row that is
        // reused.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // Binding position 1 after position 0 must undo whatever position 0 did to the row.
        adapter.bindViewHolder(row, 1);
        // The height must be back to WRAP_CONTENT once the row shows an order with detail.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.itemView.getLayoutParams().height);
    }

    /** Inviting friends: the own code, the invited users and their beans show; the code copies. */
    @Test
    public void invitationShowsInviteesAndCopiesTheCode() throws Exception {
        Accounts.signIn(backend, "13800000065");
        // total_beans "40" feeds the header, and the two users are the list rows.
        serve("v2.0/beans/get_recommend_list", "{\"isRec\":false,\"count\":2,\"total_beans\":\"40\",\"list\":["
                + "{\"username\":\"小明\",\"beans\":20,\"created_time\":1700000000},{\"username\":\"小红\",\"beans\":20,\"created_time\":1700000100}]}");
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // total_beans is shown with an x prefix.
        assertEquals("x40", ((TextView) activity.findViewById(R.id.invitation_get_num)).getText().toString());
        // Row 1 is the second served user.
        assertEquals("小红", ((TextView) list.getChildAt(1).findViewById(R.id.user_nick)).getText().toString());

        activity.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // left_code is the invitation_mine_code text followed by the copied code, so the clipboard
        // holds the bare code without that prefix.
        assertEquals(activity.getString(R.string.invitation_mine_code) + code, ((TextView) activity.findViewById(R.id.left_code)).getText().toString());
    }

    /** Invite codes: one's own is refused; another account's is taken once, whichever page it is entered on. */
    @Test
    public void anotherAccountsInviteCodeIsTakenOnceAndOwnRefused() throws Exception {
        // Each call signs in the given account, so after these two lines the second account
        // ("own") is the one signed in.
        String friends = inviteCode("13800000066");
        String own = inviteCode("13800000067");
        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.invitation_code_input);
        // The signed-in user's own code is refused with a toast and the page stays open.
        input.setText(own);
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        input.setText(friends);
        // The other account's code is accepted, and the page finishes.
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(activity::isFinishing);

        // The same code entered a second time on another page is refused as already used, and that
        // page stays open.
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class).setup().get();
        ((EditText) reward.findViewById(R.id.etyqm)).setText(friends);
        reward.findViewById(R.id.submitt).performClick();
        waitFor(() -> "不能重复被邀请".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!reward.isFinishing());
    }

    /** Entering an invite code: an empty one is asked for again and nothing is sent. */
    @Test
    public void emptyInvitationCodeIsAskedFor() {
        InvitationCodeActivity activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.invitation_code_input)).setText("");
        // An empty code is checked on the device: the toast asks for a code and no waitFor is
        // needed.
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals(activity.getString(R.string.invitation_code_input), ShadowToast.getTextOfLatestToast());
    }

    /** Welfare tasks: claiming one gives beans once a day; a second tap the same day sends nothing. */
    @Test
    public void welfareTaskIsClaimedOnceADay() throws Exception {
        Accounts.signIn(backend, "13800000068");
        // Two welfare items, worth 2 and 4 beans.
        serve("v2.0/beans/get_welfare_list", "{\"list\":[{\"id\":\"w1\",\"title\":\"看看\",\"beans\":2},{\"id\":\"w2\",\"title\":\"逛逛\",\"beans\":4}]}");
        AccessBeansActivity activity = Robolectric.buildActivity(AccessBeansActivity.class).setup().get();
        Fragment welfare = new BeansWelfareFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, welfare).commitNow();
        final RecyclerView list = welfare.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Row 1 is the 4-bean item, shown with an x prefix.
        assertEquals("x4", ((TextView) list.getChildAt(1).findViewById(R.id.beans_num)).getText().toString());

        // This list takes taps through a touch listener, so performClick would not reach it.
        tap(list, list.getChildAt(1));
        waitFor(() -> list.getChildAt(1).findViewById(R.id.complete).getVisibility() == View.VISIBLE);
        // The balance becomes the 4 beans of the claimed item.
        waitFor(() -> "4".equals(PeopleNodeManager.getInstance().getUserNode().getBeans()));
        // The unclaimed row still offers its button.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.task_btn).getVisibility());
        // Clears recorded toasts, so the count below covers only the second tap.
        ShadowToast.reset();
        tap(list, list.getChildAt(1));
        // The second tap on the same day shows no toast at all, not even a refusal.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Top-up history: orders show their state; a failed one opens its result, whose order number copies. */
    @Test
    public void topUpHistoryOpensTheFailedOrder() throws Exception {
        // Amounts are in hundredths; status 3 and status 4 give the success and failure states.
        serve("v2.0/phone/order_list", "{\"list\":[{\"amount\":\"4990\",\"card_worth\":\"50\",\"phone\":\"13812345678\",\"area\":\"广东 深圳\",\"platform\":\"移动\",\"status\":3,\"order_sn\":\"A1\"},"
                + "{\"amount\":\"9980\",\"card_worth\":\"100\",\"phone\":\"13912345678\",\"area\":\"北京\",\"platform\":\"联通\",\"status\":4,\"order_sn\":\"B2\"}]}");
        ChargeListActivity history = Robolectric.buildActivity(ChargeListActivity.class).setup().get();
        final RecyclerView list = history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // The status 3 row shows the success text.
        assertEquals("充值成功", ((TextView) list.getChildAt(0).findViewById(R.id.chargeStatusTv)).getText().toString());
        // amount 9980 is shown as "-99.80": divided by 100, kept to two decimals and prefixed with
        // a minus sign.
        assertEquals("-99.80", ((TextView) list.getChildAt(1).findViewById(R.id.chargeMoneyTv)).getText().toString());

        // Row 1 is the status 4 order; the tap starts the result page, whose intent is built into
        // a real activity next.
        tap(list, list.getChildAt(1));
        Intent started = shadowOf(history).getNextStartedActivity();
        // The result page is built from the intent the history actually started, so the extras it
        // reads are the real ones.
        PhoneChargeSuccessActivity result = Robolectric.buildActivity(PhoneChargeSuccessActivity.class, started).setup().get();
        // Status 4 shows the failure title.
        assertEquals("充值失败", ((TextView) result.findViewById(R.id.hint1)).getText().toString());
        // The phone number is split into groups of 3, 4 and 4 digits, with area and platform
        // appended without a space between them.
        assertEquals("139 1234 5678 北京联通", ((TextView) result.findViewById(R.id.phoneNumTv)).getText().toString());
        Finger.tap(result.findViewById(R.id.orderRela));
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // The order number copied is the order_sn of the opened order.
        assertEquals("B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Phone top-up: the order is refused by the payment backend and the screen says so. */
    @Test
    public void phoneTopUpRefusedShowsTheReason() throws Exception {
        ThirdPayActivity activity = Robolectric.buildActivity(ThirdPayActivity.class).setup().get();
        // The payment choice is picked before buying; no answer is served here.
        activity.findViewById(R.id.alipay).performClick();
        activity.findViewById(R.id.buyTv).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal opens no further page.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Withdrawing to the bound Alipay account: the balance shows, the backend refuses and the screen stays. */
    @Test
    public void withdrawalRefusedKeepsTheScreen() throws Exception {
        // active 12345 is the balance in hundredths, shown as 123.45.
        serve("v1.0/mall/user/incomes", "{\"balance\":{\"active\":12345}}");
        // A third-party binding of type 5 is put on the cached user, along with the cached launch
        // config and store profile below, before the page opens.
        BindThirdNode phone = new BindThirdNode();
        phone.setType(5);
        UserNode.UserModel user = PeopleNodeManager.getInstance().getUserNode();
        user.setAuth_data_list(Collections.singletonList(phone));
        PeopleNodeManager.getInstance().setUserNode(user);
        // The launch config cached under "launch" with not_withdraw 0.
        SPUtils.put(app(), "launch", "launch", "{\"version\":{\"not_withdraw\":0}}");
        // The store profile cached under store_userinfo plus the user id carries a withdraw
        // account, so the page goes past the bind prompt.
        SPUtils.put(app(), "store_userinfo" + user.getId(), "{\"code\":0,\"result\":{\"withdraw\":{\"alipay\":\"a@example.com\"}}}");
        PutForwardActivity activity = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
        final TextView money = activity.findViewById(R.id.tvmoney);
        // The money label may carry a prefix, hence endsWith.
        waitFor(() -> money.getText().toString().endsWith("123.45"));

        // txall fills in the whole active balance, 12345 / 100 = 123.45.
        Finger.tap(activity.findViewById(R.id.txall));
        assertEquals("123.45", ((EditText) activity.findViewById(R.id.edittext)).getText().toString());
        final View submit = activity.findViewById(R.id.submitt);
        submit.performClick();
        // The submit button is disabled while the request runs, and enabled again once the answer
        // has been handled.
        assertTrue(!submit.isEnabled());
        waitFor(submit::isEnabled);
        // The message appears in a custom toast layout, so it is read from that view's toast_msg
        // rather than from the toast text.
        assertEquals("支付未完成", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Binding Alipay: asking for the withdraw SMS code shows the backend's refusal. */
    @Test
    public void withdrawCodeRequestShowsTheRefusal() throws Exception {
        BindAlipayActivity activity = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        activity.findViewById(R.id.tvgetcode).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The bind page shows its words and hints, and 绑定 with nothing typed asks for the name; the withdraw amount has a hint. */
    @Test
    public void bindAndWithdrawPagesShowTheirWordsAndHints() throws Exception {
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        for (int id : new int[]{R.id.tvgetcode, R.id.tvbind}) {
            assertTrue(((TextView) bind.findViewById(id)).getText().length() > 0);
        }
        for (int id : new int[]{R.id.alipayName, R.id.relaname, R.id.code}) {
            assertTrue(((TextView) bind.findViewById(id)).getHint().length() > 0);
        }
        Finger.tap(bind.findViewById(R.id.tvbind));
        assertEquals("请输入真实姓名", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString());
        PutForwardActivity withdraw = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
        assertTrue(((TextView) withdraw.findViewById(R.id.edittext)).getHint().length() > 0);
    }

    /** VIP upgrade page on the stand-in's own upgrade info: a refused one-key upgrade leaves the member where they were. */
    @Test
    public void vipUpgradeRefusedLeavesThePage() throws Exception {
        // agent_level 0 in the cached store profile makes this user a non-member for the upgrade
        // page.
        SPUtils.put(app(), "store_userinfo" + PeopleNodeManager.getInstance().getUid(), "{\"code\":0,\"result\":{\"agent_level\":0}}");
        // what would end the app on a phone: an answer that its handler can't take
        final List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected in the list instead of being
        // thrown, so the test can assert there were none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        TUpAcyivity activity = Robolectric.buildActivity(TUpAcyivity.class).setup().get();
        // The page opens with a loading dialog; its closing marks that the upgrade answer has been
        // handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.emptyList(), crashes);
        // Clears the recorded dialogs, so the check below sees only a dialog opened by the tap.
        ShadowDialog.reset();
        Finger.tap(activity.findViewById(R.id.ivupvip));
        assertTrue(ShadowDialog.getLatestDialog() != null);
        // The tapped request shows a dialog that closes when the refusal arrives, and no page is
        // started.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** VIP upgrade page for a member: the goods categories show in place of the upgrade guide. */
    @Test
    public void memberOpensTheUpgradePageOnItsCategories() throws Exception {
        // agent_level 1 makes this user a member, so the page shows the categories.
        SPUtils.put(app(), "store_userinfo" + PeopleNodeManager.getInstance().getUid(), "{\"code\":0,\"result\":{\"agent_level\":1}}");
        serve("v3.0/komoi/eb/all_category", "{\"categorys\":[{\"id\":1,\"title\":\"女装\",\"sub_category\":[{\"id\":11,\"title\":\"裙子\"}]},"
                + "{\"id\":2,\"title\":\"数码\",\"sub_category\":[{\"id\":21,\"title\":\"耳机\"}]}]}");
        TUpAcyivity activity = Robolectric.buildActivity(TUpAcyivity.class).setup().get();
        final RecyclerView titles = activity.findViewById(R.id.titleRecy);
        // The adapter may still be null before the answer arrives; two categories give two title
        // rows.
        waitFor(() -> titles.getAdapter() != null && titles.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.corr).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sc01).getVisibility());
    }

    /** CEO upgrade: short of the target the page offers inviting friends; buying is refused by the payment backend. */
    @Test
    public void ceoUpgradeShortOfTargetAndPaymentRefused() throws Exception {
        // The launch config cached with envelope 0.
        SPUtils.put(app(), "launch", "launch", "{\"version\":{\"envelope\":0}}");
        // ceo_price 9900 is shown as 99 on the buy button. The first condition has num 1 against a
        // target of 3, so the user falls short.
        serve("v3.0/komoi/common/upgrade_info", "{\"imgs\":[],\"ceo_price\":9900,\"service\":{\"service_wechat\":\"kf01\"},"
                + "\"condition\":[{\"title\":\"直属粉丝\",\"num\":1,\"target\":3},{\"title\":\"团队粉丝\",\"num\":9,\"target\":5}]}");
        OneKetCeoActivity activity = Robolectric.buildActivity(OneKetCeoActivity.class).setup().get();
        final TextView buy = activity.findViewById(R.id.ivbuy);
        waitFor(() -> "99元购买".contentEquals(buy.getText()));
        // One progress row per served condition, so two.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.llprocontain)).getChildCount());

        Finger.tap(activity.findViewById(R.id.ivsq));
        // Runs work posted by the tap, so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Being short of the first target gives the not-reached title.
        assertEquals("未达标", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvtitle)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvknow).performClick();
        // The invitation page of the vip.invitation package, not the user InvitationActivity
        // imported above.
        assertEquals(com.alvovik.account.moudle.vip.invitation.InvitationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Finger.tap(buy);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The payment method is chosen, posted work is drained, then pay is pressed.
        pay.findViewById(R.id.llwx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the payment dialog stays open.
        assertTrue(pay.isShowing());
    }

    /** CEO upgrade with no upgrade info (no launch config cached): buying before it came opens no payment. */
    @Test
    public void ceoBuyBeforeTheUpgradeInfoOpensNoPayment() {
        // Nothing is served and no launch config is cached, so no upgrade info reaches the page.
        OneKetCeoActivity activity = Robolectric.buildActivity(OneKetCeoActivity.class).setup().get();
        // Clears recorded dialogs, so any dialog found afterwards comes from the tap.
        ShadowDialog.reset();
        Finger.tap(activity.findViewById(R.id.ivbuy));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Withdrawal done: a user who left before the share QR picture came gets no invite dialog on the gone page. */
    @Test
    public void withdrawalSuccessLeftBeforeItsQrShowsNoDialog() throws Exception {
        // qrcode is the absolute path of a drawable in the source tree, so the picture can load
        // without a network.
        serve("v1.0/mall/user/shareinfo", "{\"qrcode\":\"" + new File("src/main/res/drawable/ic_launcher.png").getAbsolutePath() + "\"}");
        TestScheduler network = new TestScheduler();
        // Every io scheduler is swapped for this TestScheduler, so requests stay queued until
        // triggerActions runs them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        SuccessActivity page = Robolectric.buildActivity(SuccessActivity.class,
                new Intent(app(), SuccessActivity.class).putExtra("money", "5")).setup().get();
        // The page is finished before the share answer has been released.
        page.finish();
        ShadowDialog.reset();
        // Runs the queued request only now, after the page has gone.
        network.triggerActions();
        final ImageView qr = page.findViewById(R.id.ibquero);
        // The picture still loads into the finished page; the test then checks that no dialog was
        // opened with it.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Charge centre: the picked operator and amount become the coupon search for the top-up. */
    @Test
    public void chargeCentreSearchesThePickedTopUp() throws Exception {
        // Three operators and two charge amounts; the amounts become the two rows of the charges
        // list.
        serve("v3.0/komoi/charge/list", "{\"phone\":{\"name\":\"话费\",\"operator\":[\"移动\",\"联通\",\"电信\"],\"charge\":[\"30元\",\"50元\"],\"flow\":[\"1G\"]},"
                + "\"video\":{\"name\":\"视频会员\",\"videos\":[{\"name\":\"优酷\"}],\"times\":[\"月卡\"]},\"qqcoin\":{\"name\":\"Q币\"}}");
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        final RecyclerView charges = activity.findViewById(R.id.recycler);
        waitFor(() -> charges.getChildCount() == 2);
        // rb02 holds the second operator.
        assertEquals("联通", ((TextView) activity.findViewById(R.id.rb02)).getText().toString());

        activity.findViewById(R.id.rb02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the second amount; the search key is the operator followed by that amount.
        charges.getChildAt(1).findViewById(R.id.root).performClick();
        activity.findViewById(R.id.tvBuy).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreQueryActivity.class.getName(), search.getComponent().getClassName());
        // "联通" picked with the second amount gives the key "联通50元".
        assertEquals("联通50元", search.getStringExtra("key"));
        // Drains work still posted on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Member cards: the card page offers the card; the buy page takes the picked card to a payment that is refused. */
    @Test
    public void memberCardBuyIsRefused() throws Exception {
        // vip 0 and vip_level 0 in the cached profile make the user a non-member.
        SPUtils.put(app(), "store_userinfo" + PeopleNodeManager.getInstance().getUid(), "{\"code\":0,\"result\":{\"vip\":0,\"vip_level\":0}}");
        // vip_price 9900 is shown as 99 in the offer text; the card list answer is used by the buy
        // page.
        serve("v3.0/komoi/user/card_info", "{\"vip_price\":9900,\"save_money\":1250}");
        serve("v3.0/komoi/user/card_list", "{\"cards\":[{\"id\":1,\"title\":\"月卡\",\"price\":990},{\"id\":2,\"title\":\"年卡\",\"price\":9900,\"sub_title\":\"省钱\"}]}");
        EnjoyCardActivity cards = Robolectric.buildActivity(EnjoyCardActivity.class).setup().get();
        final TextView offer = cards.findViewById(R.id.price);
        waitFor(() -> "99元 立即开通".contentEquals(offer.getText()));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.rlvipcard).getVisibility());
        offer.performClick();
        // The offer starts its page for a result; that intent is kept to build the buy page later.
        Intent buyIntent = shadowOf(cards).getNextStartedActivityForResult().intent;
        cards.findViewById(R.id.tvorder).performClick();
        assertEquals(BuyCardListActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        // Built from the card page's own intent, so any extras it sets are present.
        EnjoyBuyActivity buy = Robolectric.buildActivity(EnjoyBuyActivity.class, buyIntent).setup().get();
        final RecyclerView list = buy.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 2);
        // Row 1 is the second card, priced 9900, shown as " 99" with a leading space.
        list.getChildAt(1).findViewById(R.id.root).performClick();
        assertEquals(" 99", ((TextView) buy.findViewById(R.id.tvselprice)).getText().toString());
        buy.findViewById(R.id.pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog that pay opens has its own pay button, which sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Bought member cards: with none the list offers buying one; two bought cards are listed. */
    @Test
    public void boughtCardsListOpensEmptyAndWithTwoCards() throws Exception {
        // No buy_list answer has been served yet, so this page finds no bought cards.
        BuyCardListActivity none = Robolectric.buildActivity(BuyCardListActivity.class).setup().get();
        // rlload hiding marks that loading has ended.
        waitFor(() -> none.findViewById(R.id.rlload).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyview).getVisibility());
        TextView buy = none.findViewById(R.id.tvbuy);
        assertEquals("购买", buy.getText().toString());
        Finger.tap(buy);
        // The buy button starts the buy page for a result.
        assertEquals(EnjoyBuyActivity.class.getName(), shadowOf(none).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // This answer is a bare JSON array, unlike most of the others.
        serve("v3.0/komoi/user/buy_list", "[{\"title\":\"月卡\",\"price\":990,\"createdTime\":1700000000},{\"title\":\"年卡\",\"price\":9900,\"createdTime\":1700000100}]");
        BuyCardListActivity two = Robolectric.buildActivity(BuyCardListActivity.class).setup().get();
        final RecyclerView list = two.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, two.findViewById(R.id.emptyview).getVisibility());
    }

    /** Red-envelope rain: packets and who got them are listed; a member with no chance left is told how to earn one. */
    @Test
    public void redRainWithoutChancesSaysHowToEarnOne() throws Exception {
        // agent_level 1 with times 0 means a member who has no grab left.
        SPUtils.put(app(), "store_userinfo" + PeopleNodeManager.getInstance().getUid(), "{\"code\":0,\"result\":{\"agent_level\":1}}");
        serve("v3.0/komoi/red_packet_info", "{\"times\":0}");
        // Two packets: the first carries one user in user_list, the second an empty list.
        serve("v3.0/komoi/red_packet_list", "{\"next_time\":\"20:00\",\"list\":[{\"id\":1,\"title\":\"午间红包\",\"status\":0,\"last_money\":500,"
                + "\"user_list\":[{\"username\":\"小明\"}]},{\"id\":2,\"title\":\"早间红包\",\"status\":0,\"last_money\":0,\"user_list\":[]}]}");
        RedEnvelopRainActivity activity = Robolectric.buildActivity(RedEnvelopRainActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycleview);
        // Two packets give three children. Child 1 carries the first packet's user, so child 0 is
        // a row placed ahead of the packets.
        waitFor(() -> list.getChildCount() == 3);
        // times 0 is shown as the count in the header text.
        assertEquals("可抢0个现金红包", ((TextView) activity.findViewById(R.id.tvnum)).getText().toString());
        assertEquals("小明抢到了红包", ((TextView) list.getChildAt(1).findViewById(R.id.tvname)).getText().toString());

        // Tapping with no chance left opens a dialog that explains how to earn one.
        list.getChildAt(0).findViewById(R.id.rlred).performClick();
        assertEquals("每确认收货一笔订单 可获得一次抢红包机会~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv3)).getText().toString());
    }

    /** Entering an invite code for the reward: one's own code is refused on the spot; another is taken and the page closes. */
    @Test
    public void inviteCodeRewardRefusesOwnCode() throws Exception {
        // The other account's code is read first, then a second account signs in and is given a
        // cached invite_code of "ME01".
        String friends = inviteCode("13800000069");
        Accounts.signIn(backend, "13800000070");
        SPUtils.put(app(), "store_userinfo" + PeopleNodeManager.getInstance().getUid(), "{\"code\":0,\"result\":{\"invite_code\":\"ME01\"}}");
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.etyqm);
        // The spaces around the code do not stop the own-code check, so the comparison is on the
        // trimmed text.
        code.setText(" ME01 ");
        Finger.tap(activity.findViewById(R.id.submitt));
        // Checked straight after the tap with no wait: the refusal is decided on the device.
        assertEquals(activity.getString(R.string.notice_same_code), ShadowToast.getTextOfLatestToast());

        code.setText(friends);
        activity.findViewById(R.id.submitt).performClick();
        // The other account's code is accepted and the page finishes.
        waitFor(activity::isFinishing);
    }

    /** Inviting friends to the mall: the password way shows the share text, which copies. */
    @Test
    public void vipInvitationCopiesThePassword() throws Exception {
        // The text field is what the password way shows and copies.
        serve("v1.0/mall/user/shareinfo", "{\"text\":\"口令AB12\",\"pics\":[],\"share_info\":{}}");
        com.alvovik.account.moudle.vip.invitation.InvitationActivity activity =
                Robolectric.buildActivity(com.alvovik.account.moudle.vip.invitation.InvitationActivity.class).setup().get();
        final TextView password = activity.findViewById(R.id.TVwaythreetext);
        waitFor(() -> "口令AB12".contentEquals(password.getText()));
        // Tapping ll3 switches to way_3 and hides way_1.
        Finger.tap(activity.findViewById(R.id.ll3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.way_3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.way_1).getVisibility());

        // Copying puts exactly the served text on the clipboard.
        Finger.tap(activity.findViewById(R.id.tvCopyshare));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("口令AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Profit: the Taobao balance and commissions show, the JD tab shows JD's; details and withdrawal records open. */
    @Test
    public void profitTabsShowEachPlatformsIncome() throws Exception {
        // Amounts are in hundredths: total 12345, active 6789 and month 500 on page 0; month 900
        // on page 1.
        serve("v1.0/mall/user/incomes", "{\"balance\":{\"total\":12345,\"active\":6789},\"commission\":{\"month\":500,\"today_orders\":3}}");
        serve("v1.0/mall/user/jd/incomes", "{\"balance\":{},\"commission\":{\"month\":900,\"today_orders\":1}}");
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        final TextView month = activity.findViewById(R.id.tv_02);
        // month 500 is shown as "￥5.0": divided by 100 with one decimal.
        waitFor(() -> "￥5.0".contentEquals(month.getText()));
        // total 12345 is shown as "123.45元".
        assertEquals("123.45元", ((TextView) activity.findViewById(R.id.tvbalance)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // On page 1 the same tv_02 shows the second answer's month, 900 / 100 = 9.0.
        waitFor(() -> "￥9.0".contentEquals(month.getText()));
        assertEquals("今日京东订单", ((TextView) activity.findViewById(R.id.tvtoday)).getText().toString());
        Finger.tap(activity.findViewById(R.id.llygmx));
        // Kept to build the settlement page below with the extras the profit page gave it.
        Intent settlement = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), settlement.getComponent().getClassName());
        // Drains posted work before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(activity.findViewById(R.id.txjl));
        assertEquals(WalletRecodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The same two orders are served on all three order paths, so the settlement page finds
        // them whichever one it asks.
        for (String orders : new String[]{"orders", "jd/orders", "pdd/orders"}) {
            serve("v1.0/mall/" + orders, "{\"orders\":[{\"auction_title\":\"杯子\",\"commission\":150},{\"auction_title\":\"伞\",\"commission\":80}]}");
        }
        // Built from the intent started on page 1, so it opens as the profit page asked it to.
        final RecyclerView details = Robolectric.buildActivity(SettlementActivity.class, settlement).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> details.getAdapter().getItemCount() == 2);
        // commission 150 is shown as "+￥1.5".
        assertEquals("+￥1.5", ((TextView) details.getChildAt(0).findViewById(R.id.tvygyj)).getText().toString());
        WalletRecodeActivity records = Robolectric.buildActivity(WalletRecodeActivity.class).setup().get();
        // No wallet records are served, so the empty view appears.
        waitFor(() -> records.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
    }

    /** JD home → my income, with no income yet: the JD tab opens and the balances show zero. */
    @Test
    public void jdIncomeShowsZeroBalances() throws Exception {
        // Leaves a signed-in account whose mall profile has been cached by the login flow.
        signInToTheMall("13800000071");
        JdMainActivity jd = Robolectric.buildActivity(JdMainActivity.class).setup().visible().get();
        // The profit tap starts ProfitActivity, and the started intent is built into a real page
        // to keep its extras.
        Finger.tap(jd.findViewById(R.id.ivjdprofit));
        Intent open = shadowOf(jd).getNextStartedActivity();
        assertEquals(ProfitActivity.class.getName(), open.getComponent().getClassName());
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class, open).setup().get();
        final TextView balance = activity.findViewById(R.id.tvbalance);
        // With no income the balance is shown as "0.0元".
        waitFor(() -> "0.0元".contentEquals(balance.getText()));
        assertEquals("0.0", ((TextView) activity.findViewById(R.id.tvmoneypackage)).getText().toString());
        final TextView jdBalance = activity.findViewById(R.id.tv_01);
        // tv_01 is checked separately with its own wait.
        waitFor(() -> "￥0.0".contentEquals(jdBalance.getText()));
    }

    /** Withdrawing with no Alipay account bound: an empty amount asks to bind Alipay; back from there unbound, 10 asks again. */
    @Test
    public void withdrawalWithNothingBoundAsksToBindAlipay() throws Exception {
        signInToTheMall("13800000072");
        ProfitActivity profit = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        final TextView balance = profit.findViewById(R.id.tvmoneypackage);
        // The zero balance appearing means the income answer has been handled before withdraw is
        // tapped.
        waitFor(() -> "0.0".contentEquals(balance.getText()));
        Finger.tap(profit.findViewById(R.id.tvtixian));
        Intent open = shadowOf(profit).getNextStartedActivity();
        assertEquals(PutForwardActivity.class.getName(), open.getComponent().getClassName());

        PutForwardActivity activity = Robolectric.buildActivity(PutForwardActivity.class, open).setup().visible().get();
        // No amount is typed and no account is bound, so submitting asks to bind first.
        Finger.tap(activity.findViewById(R.id.submitt));
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("请先绑定支付宝", ((TextView) bind.findViewById(R.id.content)).getText().toString());
        // Confirming starts the bind page.
        bind.findViewById(R.id.tvok).performClick();
        Intent alipay = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), alipay.getComponent().getClassName());
        // Coming back from the bind page cancelled, as if nothing had been bound.
        shadowOf(activity).receiveResult(alipay, android.app.Activity.RESULT_CANCELED, null);

        ((EditText) activity.findViewById(R.id.edittext)).setText("10");
        // A typed amount of 10 still hits the bind check, which shows a new dialog rather than the
        // earlier one.
        Finger.tap(activity.findViewById(R.id.submitt));
        Dialog again = ShadowDialog.getLatestDialog();
        // A different, showing dialog proves the check ran again instead of the old dialog being
        // left up.
        assertTrue(again != bind && again.isShowing());
        assertEquals("请先绑定支付宝", ((TextView) again.findViewById(R.id.content)).getText().toString());
    }

    /** Fans: the friends tab lists the fans; one with recommended fans opens their list. */
    @Test
    public void fansOpenTheirRecommendedFans() throws Exception {
        // agent_level 1 in the cached profile makes the user a member.
        SPUtils.put(app(), "store_userinfo" + PeopleNodeManager.getInstance().getUid(), "{\"code\":0,\"result\":{\"agent_level\":1}}");
        // The first fan has agent_level 1 and three recommended fans; the second has level 0 and
        // no count.
        serve("v1.0/mall/user/fans", "{\"total\":2,\"list\":[{\"uid\":7,\"username\":\"小明\",\"agent_level\":1,\"fans_alpha_count\":3},"
                + "{\"uid\":8,\"username\":\"小红\",\"agent_level\":0}]}");
        FansActivity activity = Robolectric.buildActivity(FansActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The fan list is in fragment 1, the page selected just before.
        final RecyclerView list = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // An exact 1080x1920 measure and layout, so that the rows exist as children to read and
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("小红", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // tbrejest shows only on the fan that has recommended fans.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tbrejest).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tbrejest).getVisibility());

        // The fan without recommended fans starts nothing.
        list.getChildAt(1).findViewById(R.id.llroot).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.llroot).performClick();
        Intent recommended = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecomFansActivity.class.getName(), recommended.getComponent().getClassName());
        // Built from the started intent, so the recommended page receives the fan it was opened
        // for.
        RecomFansActivity recom = Robolectric.buildActivity(RecomFansActivity.class, recommended).setup().get();
        final RecyclerView recomList = recom.findViewById(R.id.recyclerView);
        // The recommended page reuses the same served fans answer, so it also counts two items.
        waitFor(() -> recomList.getAdapter().getItemCount() == 2);
    }

    /** Withdrawing while the commission countdown runs shows the countdown, which leads to the store tab of the main page. */
    @Test
    public void withdrawDuringCountdownLeadsToTheStore() throws Exception {
        // end_time is an hour ahead, so the commission countdown is still running; active 6789 is
        // the amount it holds.
        serve("v1.0/mall/user/incomes", "{\"balance\":{\"total\":6789,\"active\":6789,\"end_time\":" + (System.currentTimeMillis() / 1000 + 3600) + "},\"commission\":{}}");
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        final TextView balance = activity.findViewById(R.id.tvmoneypackage);
        // 6789 / 100 shows as "67.89" once the income answer is in.
        waitFor(() -> "67.89".contentEquals(balance.getText()));
        Finger.tap(activity.findViewById(R.id.tvtixian));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog countdown = ShadowDialog.getLatestDialog();
        // The countdown dialog repeats the balance.
        assertEquals("67.89", ((TextView) countdown.findViewById(R.id.money)).getText().toString());

        countdown.findViewById(R.id.ivimg).performClick();
        // The dialog image opens MainActivity and finishes the profit page.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Profit: withdraw tapped while the Taobao income is still on its way does nothing, and the screen stays. */
    @Test
    public void withdrawBeforeTheIncomeCameDoesNothing() throws Exception {
        // Holds every io request, so the income answer never arrives during this test.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        // Tapped while the income is still pending: nothing starts and the page stays.
        Finger.tap(activity.findViewById(R.id.tvtixian));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    /** Sharing goods to earn: the prices and the shop password show and the password copies; a non-member is asked to upgrade before sharing. */
    @Test
    public void shareGoodsCopiesThePasswordAndAsksNonMembersToUpgrade() throws Exception {
        // tkl_text is the line the page shows and copies.
        serve("v3.0/komoi/eb/share", "{\"tkl\":\"￥Ab12￥\",\"tkl_text\":\"复制￥Ab12￥打开淘宝\"}");
        StoreDetailNode goods = new StoreDetailNode();
        goods.goods_id = "g1";
        goods.title = "杯子";
        // Prices in hundredths: 2990 and 1990 are 29.9 and 19.9.
        goods.original_price = 2990;
        goods.goods_price = 1990;
        goods.earnSum = 150;
        ShareProfitActivity activity = Robolectric.buildActivity(ShareProfitActivity.class,
                new Intent(app(), ShareProfitActivity.class).putExtra("detailNode", goods)).setup().get();
        final TextView password = activity.findViewById(R.id.tvtk);
        waitFor(() -> "复制￥Ab12￥打开淘宝".contentEquals(password.getText()));
        // goods_price 1990 shown as "19.9元".
        assertEquals("19.9元", ((TextView) activity.findViewById(R.id.tvgoodprice)).getText().toString());

        Finger.tap(activity.findViewById(R.id.copy));
        // Drains the copy's posted work before reading the clipboard.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied message starts with the title, includes the original price 2990 / 100 = 29.9,
        // and ends up carrying tkl_text.
        assertTrue(copied, copied.startsWith("杯子") && copied.contains("【原价】 29.9元") && copied.contains("复制￥Ab12￥打开淘宝"));
        activity.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No store profile is cached in this test, so the user is treated as a non-member and gets
        // the notice dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NorVipNoticeDialog);
    }

    /** Sharing goods to earn: the picture preview's save asks for storage first and saves once it is granted. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the gallery decodes the saved file
    public void sharePreviewSavesThePictureOnceStorageIsGranted() throws Exception {
        StoreDetailNode goods = new StoreDetailNode();
        goods.goods_id = "g1";
        ShareProfitActivity activity = Robolectric.buildActivity(ShareProfitActivity.class,
                new Intent(app(), ShareProfitActivity.class).putExtra("detailNode", goods)).setup().get();
        com.alvovik.account.widget.imgpage.BigImageViewPager preview = activity.findViewById(R.id.custompage);
        // A single 20x20 bitmap gives the preview one page to save.
        preview.setList(java.util.Arrays.asList(android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)));
        preview.setVisibility(View.VISIBLE);
        Finger.tap(preview.findViewById(R.id.save));
        // The first tap only asks for storage, so no toast appears yet.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Grants both permissions in the application shadow before the result is delivered.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Delivers the result by hand with request code 104 and the permissions last requested; 0
        // in both slots is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(104, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Sharing goods to earn: copy tapped while the shop password is still on its way copies nothing, and the screen stays. */
    @Test
    public void shareCopyBeforeThePasswordCameCopiesNothing() throws Exception {
        TestScheduler network = new TestScheduler();
        // The share request is held, so the password never arrives during this test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        StoreDetailNode goods = new StoreDetailNode();
        goods.goods_id = "g1";
        goods.title = "杯子";
        ShareProfitActivity activity = Robolectric.buildActivity(ShareProfitActivity.class,
                new Intent(app(), ShareProfitActivity.class).putExtra("detailNode", goods)).setup().get();
        // A copy tap with no password yet puts nothing on the clipboard.
        Finger.tap(activity.findViewById(R.id.copy));
        assertTrue(!((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        assertTrue(!activity.isFinishing());
    }

    /** Free-buy zone: an unclaimed right is offered in the rights dialog; claiming it is refused and the dialog stays. */
    @Test
    public void freeBuyRightClaimIsRefused() throws Exception {
        // status 0 is an unclaimed right; count 12 is shown as the number of people joined.
        serve("v3.0/komoi/user/rights", "{\"id\":5,\"type\":2,\"status\":0,\"count\":12}");
        FreeStoreActivity activity = Robolectric.buildActivity(FreeStoreActivity.class).setup().get();
        final TextView joined = activity.findViewById(R.id.tvpagenum);
        waitFor(() -> "12人已参与".contentEquals(joined.getText()));
        // The rights dialog opens on its own once the answer is in.
        Dialog rights = ShadowDialog.getLatestDialog();
        assertTrue(rights instanceof EquityDialog);

        // The claim request is refused; the dialog stays open and no page starts.
        rights.findViewById(R.id.ivimg).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rights.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Tutorials: the first video plays; a later one waits for the one before; the level notice opens once its step is done. */
    @Test
    public void tutorialsOpenInOrder() throws Exception {
        // The flag stored under teach_4 plus the uid, set before the page opens, is what the
        // dialog check for iv_06 depends on.
        SPUtils.put(app(), "teach_4" + PeopleNodeManager.getInstance().getUid(), true);
        TeachMedalActivity activity = Robolectric.buildActivity(TeachMedalActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.iv_02));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // The first video is started with tag "0".
        assertEquals("0", video.getStringExtra("tag"));
        // The video plays as the player opens; its play button in the middle of the screen pauses it.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
        MediaPlayer screen = player.findViewById(R.id.ic_player);
        // The player is already playing once setup returns.
        assertEquals(PlayerState.PLAYING, screen.getPlayerState());
        // A tap in the middle of the player view pauses playback.
        Finger.tap(screen);
        assertEquals(PlayerState.PAUSED, screen.getPlayerState());

        Finger.tap(activity.findViewById(R.id.iv_04));
        // iv_04 is refused with a toast, and nothing is started.
        assertEquals("请先观看上一个视频", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Finger.tap(activity.findViewById(R.id.iv_06));
        // iv_06 opens the level dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpLevelDialog);
    }

    /** Mall user: the signed-in user's mall profile is fetched and kept; the upgrade reward it offers is refused and the dialog closes. */
    @Test
    public void mallUserIsKeptAndItsRewardRefused() throws Exception {
        Accounts.signIn(backend, "13800000041");
        AccessBeansActivity activity = Robolectric.buildActivity(AccessBeansActivity.class).setup().get();
        final MallUserNode[] fetched = new MallUserNode[1];
        // Fetches the mall profile through the callback; onSucccess stores the node in a one-slot
        // array, since the anonymous class can only reach effectively final locals.
        MallUserNode.getMallUserLocalInfo(activity, new BNode.Transit<MallUserNode>(activity) {
            @Override
            public void onSucccess(MallUserNode node, int code, String msg) {
                fetched[0] = node;
            }

            @Override
            public void onBorn(MallUserNode node, int code, String msg) {
            }
        });
        waitFor(() -> fetched[0] != null);
        // The overload without a callback reads the cached profile synchronously; it must hold the
        // signed-in uid.
        MallUserNode kept = MallUserNode.getMallUserLocalInfo(activity);
        assertEquals(PeopleNodeManager.getInstance().getUid(), kept.result.uid);
        // The fetched profile gives level 0.
        assertEquals(0, MallUserNode.getLevel(activity));

        kept.result.upgrade_reward = new MallUserNode.ResultBean.UpgradeBean();
        // reward_momey 500 is shown as "5", divided by 100.
        kept.result.upgrade_reward.reward_momey = 500;
        UpgradeDialog dialog = new UpgradeDialog(activity, kept);
        dialog.show();
        TextView money = dialog.findViewById(R.id.tvmoney);
        assertEquals("5", money.getText().toString());
        // Lets the dialog lay out, so the reward has a real height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the reward shows", money.isShown() && money.getHeight() > 0);
        Finger.tap(dialog.findViewById(R.id.ivopen));
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog is closed.
        assertTrue(!dialog.isShowing());
    }

    /** Order search: an empty number searches nothing; a number lists its orders and is kept in the history. */
    @Test
    public void orderSearchListsOrdersAndKeepsTheNumber() throws Exception {
        // Two orders, order_status 3 and 1; the answer is a bare JSON array.
        serve("v3.0/komoi/order/search", "[{\"sn\":\"A100\",\"auction_title\":\"杯子\",\"commission\":150,\"order_status\":3},"
                + "{\"sn\":\"A101\",\"auction_title\":\"伞\",\"commission\":80,\"order_status\":1}]");
        // type 0 selects the kind of order search the page runs.
        OrderQueryActivity activity = Robolectric.buildActivity(OrderQueryActivity.class,
                new Intent(app(), OrderQueryActivity.class).putExtra("type", 0)).setup().get();
        // Searching with an empty box sends nothing, so the result area stays hidden.
        activity.findViewById(R.id.ivquery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.rlresult).getVisibility());

        ((EditText) activity.findViewById(R.id.edit)).setText("A10");
        // "A10" is sent and both served orders are listed.
        activity.findViewById(R.id.ivquery).performClick();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("A101", ((TextView) list.getChildAt(1).findViewById(R.id.tvsn)).getText().toString());
        // The llsx area is visible on row 0, the order with status 3.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.llsx).getVisibility());
        // The searched text is kept in history under key_orderstore_records plus the uid.
        assertTrue(SPUtils.getString(app(), "key_orderstore_records" + PeopleNodeManager.getInstance().getUid()).contains("A10"));
    }

    /** High-commission store: a claimed right still running shows its countdown header instead of the plain title bar. */
    @Test
    public void highCommissionStoreCountsDownAClaimedRight() throws Exception {
        // type 1 and status 1 form a claimed right whose end_time is an hour ahead, so it is still
        // running.
        serve("v3.0/komoi/user/rights", "{\"id\":6,\"type\":1,\"status\":1,\"end_time\":" + (System.currentTimeMillis() / 1000 + 3600) + "}");
        TBStoreApecActivity activity = Robolectric.buildActivity(TBStoreApecActivity.class).setup().get();
        final View titleBar = activity.findViewById(R.id.rltbar1);
        // The plain title bar hides once the right is known, and the countdown header shows in its
        // place.
        waitFor(() -> titleBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlcount).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llcount).getVisibility());
    }

    /** Red packets: the packets are listed; opening one the backend refuses says why in the notice. */
    @Test
    public void openingRefusedRedPacketSaysWhy() throws Exception {
        // Both packets end one day from now, in seconds.
        long end = System.currentTimeMillis() / 1000 + 86400;
        // Row 0 has use_status 1 and row 1 has use_status 3.
        serve("v1.0/mall/envelope/list", "{\"list\":[{\"id\":1,\"envelope_type_name\":\"新人红包\",\"amount\":250,\"use_status\":1,\"end_time\":" + end + "},"
                + "{\"id\":2,\"envelope_type_name\":\"购物红包\",\"amount\":100,\"use_status\":3,\"end_time\":" + end + "}]}");
        RedPackageActivity activity = Robolectric.buildActivity(RedPackageActivity.class).setup().get();
        final RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("购物红包", ((TextView) list.getChildAt(1).findViewById(R.id.tvtitle)).getText().toString());

        // Opening the first packet sends a request; its refusal message fills the notice dialog.
        list.getChildAt(0).findViewById(R.id.ivstatus).performClick();
        final TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        waitFor(() -> "支付未完成".contentEquals(notice.getText()));
    }

    /** VIP orders: tapping the JD tab shows the JD pager, whose pages ask for JD orders (source 3). */
    @Test
    public void jdOrdersTabAsksForJdOrders() throws Exception {
        // Empty order lists are served on all three paths, so each pager page loads without error.
        for (String orders : new String[]{"orders", "jd/orders", "pdd/orders"}) {
            serve("v1.0/mall/" + orders, "{\"orders\":[]}");
        }
        TjOrderActivity activity = Robolectric.buildActivity(TjOrderActivity.class).setup().get();
        // tvcenter shows the content container and hides the other one.
        Finger.tap(activity.findViewById(R.id.tvcenter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cintain).getVisibility());
        Fragment jd = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(jd instanceof JDOrderContainFragment);
        Fragment page = jd.getChildFragmentManager().getFragments().get(0);
        // The page's arguments carry source 3.
        assertEquals(3, page.getArguments().getInt("source"));
    }

    /**
     * The Robolectric application, used as the context for intents, SPUtils and the permission
     * shadow.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens a wallpaper of the beans store (served as the detail) and gives its exchange button once the detail came. */
    private TextView wallpaper(int id, int beans) throws Exception {
        // Each call rewrites the detail answer, so the page opened next shows this id and price;
        // own 0 and an end_time one day ahead.
        serve("v3.0/shop/goods/detail", "{\"msg\":\"\",\"detail\":{\"id\":" + id + ",\"title\":\"星空\",\"beans\":" + beans
                + ",\"own\":0,\"end_time\":" + (System.currentTimeMillis() / 1000 + 86400) + "}}");
        SuperBeansNode.ListBean bean = new SuperBeansNode.ListBean();
        bean.id = id;
        bean.title = "星空";
        // The "model" extra needs only the id and title; the price is taken from the served
        // detail.
        final TextView buy = Robolectric.buildActivity(PagerDetailActivity.class,
                new Intent(app(), PagerDetailActivity.class).putExtra("model", bean)).setup().get().findViewById(R.id.ok);
        // The button is empty until the detail is bound, so some text on it means the page is
        // ready.
        waitFor(() -> buy.getText().length() > 0);
        return buy;
    }

    /** Signs the phone up and in, and reads its own invite code as its user would: copied from the invitation page. */
    private String inviteCode(String phone) throws Exception {
        // The account stays signed in after this returns, so a test's later screens act as this
        // phone's user.
        Accounts.signIn(backend, phone);
        final InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        // The code label stays empty until the user's data has been loaded.
        waitFor(() -> ((TextView) activity.findViewById(R.id.left_code)).getText().length() > 0);
        activity.findViewById(R.id.copy_btn).performClick();
        // Returns exactly what the copy button put on the clipboard.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Signs the phone up and in, and opens what a finished login opens; its start keeps the stand-in's mall profile. */
    private void signInToTheMall(String phone) throws Exception {
        Accounts.signIn(backend, phone);
        // Opening this page runs what follows a finished login, including the fetch that caches
        // the mall profile.
        Robolectric.buildActivity(DownDataActivity.class).setup();
        // Returns once the cached mall profile can be read locally.
        waitFor(() -> MallUserNode.getMallUserLocalInfo(app()) != null);
        // The sync that login starts never reports back here, so the next test gets a client that is not syncing.
        Singletons.forget(SyncClient.class);
    }

    /**
     * Writes body to data/path.json, creating missing folders; called before the page is opened so
     * its request finds the answer, and a later call on the same path replaces it.
     */
    private void serve(String path, String body) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the network threads answer and the main thread take the answers, until done holds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks first and then, while false, sleeps 50 ms and drains the main looper, for up to
        // 200 rounds (about 10 seconds); a condition that already holds costs no sleep.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a timeout fails here; an exception thrown by the
        // condition fails the test directly.
        assertTrue(done.call());
    }

    /** Taps a row the way a finger does, for lists that take taps through a touch listener. */
    private static void tap(RecyclerView list, View row) {
        // getLeft and getTop are relative to the list, so the point is the row's centre in the
        // list's coordinates; a full-width 1080 row gives x = 540.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, with the up 50 ms after the down, reach the list's
        // touch listener as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the work the tap posted, so its effects are visible to the caller at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
