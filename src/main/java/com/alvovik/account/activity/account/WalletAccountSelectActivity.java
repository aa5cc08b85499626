/*
 * Offers a menu of wallet account types and routes each choice to account creation. Some types
 * pass through a bank list first. Each menu row maps to a numeric type code in onClick, and
 * openAccountType picks the next screen. On creation it may also show one promotional image from a
 * launch configuration cached in SharedPreferences as JSON. The screen closes itself when RxBus
 * delivers event 1037.
 */
package com.alvovik.account.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WalletAccountSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only when loadAdPromotion finds the ad entry; the image's click listener is registered
     * only in that case, so the adImg branch always sees it non-null.
     */
    private BaseLaunchNode adNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        loadAdPromotion();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        // Uses its own page style, unlike the two wallet screens that share the title bar
        // background.
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.wallet_account_type_title);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.cash).setOnClickListener(this);
        findViewById(R.id.cash_card).setOnClickListener(this);
        findViewById(R.id.credit_card).setOnClickListener(this);
        findViewById(R.id.web_account).setOnClickListener(this);
        findViewById(R.id.money_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash:
                openAccountType(1);
                break;
            case R.id.cash_card:
                openAccountType(2);
                break;
            case R.id.credit_card:
                openAccountType(3);
                break;
            case R.id.money_card:
                openAccountType(5);
                break;
            case R.id.web_account:
                openAccountType(4);
                break;
            case R.id.adImg:
                MobclickAgent.onEvent(this, "logo_wallet_type_click");
                // Hands the ad's type, link, title, id and download URL to ActionUtil, which
                // decides what the tap opens.
                new ActionUtil(this).startActionType(adNode.getType(), adNode.getLink(), adNode.getTitle(), adNode.getId(), adNode.getDown_url());
                break;
        }
    }

    private void openAccountType(int type) {
        // Types 2, 3 and 4 go through BankListActivity first; types 1 and 5 open
        // CreateWalletAccountActivity directly.
        if (type == 3 || type == 4 || type == 2) {
            BankListActivity.startActivity(this, type);
        } else {
            CreateWalletAccountActivity.startActivity(this, type);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // The base class handles the event first, then event 1037 closes this menu.
        super.call(event);
        if (event.getId() == 1037) {
            finish();
        }
    }

    /**
     * 添加广告推广
     */
    private void loadAdPromotion() {
        // Reads the "launch" key from the "launch" preferences file, defaulting to an empty
        // string. Every early return below leaves adImg as the layout defines it.
        String jsonPromote = SPUtils.getString(this, "launch", "launch", "");
        if (TextUtils.isEmpty(jsonPromote)) {
            return;
        }
        LaunchNode promoteNode = PinkJSON.parseObject(jsonPromote, LaunchNode.class);
        if (promoteNode == null) {
            return;
        }
        List<BaseLaunchNode> promo_ads = promoteNode.getPromo_ads();
        if (promo_ads == null || promo_ads.size() == 0) {
            return;
        }
        // Takes the first non-null entry whose id is "ad_account"; later matches are ignored.
        for (BaseLaunchNode node : promo_ads) {
            if (node != null && "ad_account".equals(node.getId())) {
                adNode = node;
                break;
            }
        }
        if (adNode == null) {
            return;
        }
        ImageView adImg = (ImageView) findViewById(R.id.adImg);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The image spans the screen width minus 32dp, and its height keeps a 686:160 ratio. For
        // example, a 1080px screen at density 3 gives w = 1080 - 96 = 984 and h = (int)(157440 /
        // 686f) = 229.
        int w = screenWidth - DensityUtils.dp2px(this, 32.0F);
        int h = (int) (w * 160 / 686.0F);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adImg.getLayoutParams();
        lp.height = h;
        adImg.setLayoutParams(lp);

        adImg.setVisibility(View.VISIBLE);
        adImg.setOnClickListener(this);
        ImageLoadUtil.loadCenterCrop(this, adNode.getImage(), adImg);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_account_select;
    }

    @Override
    public int getThemeTitlerColor() {
        // Returns 0 as the title bar theme colour for this screen.
        return 0;
    }

}
