/*
 * Shows one fan's sub-fan list by hosting FansRecommenFragment, passing it the id and level from
 * the launching intent. The title bar shows the fan's name and has a "more" button that opens a
 * popup filter menu. Each menu item calls the fragment's notifyUI with -1, 2, 1 or 0, and the
 * fragment reloads. After every successful load the fragment calls back rebuTitle, rebuDown and
 * reloadDownAlone, which read its getters to update the title total, the level counts and the
 * visibility of the filter bar. ButterKnife binds those views in onCreate before the fragment is
 * added.
 */
package com.alvovik.account.moudle.vip.fans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.statusbar.BarConfig;

public class RecomFansActivity extends BaseActivity {

    @BindView(R.id.count_level0)
    TextView count_level0;
    @BindView(R.id.count_level1)
    TextView count_level1;

    @BindView(R.id.lldown)
    LinearLayout lldown;
    @BindView(R.id.rlbtpt)
    RelativeLayout rlbtpt;
    @BindView(R.id.rlptbt)
    RelativeLayout rlptbt;
    @BindView(R.id.top_bar)
    RelativeLayout top_bar;

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_recomfans;
    }

    /**
     * Local user info; its agent_level decides whether the popup offers the extra level-2 filter.
     */
    private MallUserNode userNode;

    private TitleBarBuilder titleBarBuilder;

    private FansRecommenFragment fansFragment;
    private String fansName, fansId = "";
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initTitleBar because the title is built from fansName, and
        // before initView because the fragment is created from fansId and level.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        fansId = getIntent().getStringExtra("key");
        fansName = getIntent().getStringExtra("name");
        level = getIntent().getIntExtra("level", 0);
        initTitleBar();
        initView();
    }

    /**
     * The given type travels as the "level" extra and ends up in the fragment's arguments.
     */
    public static void intoStance(Activity activity, String id, String name, int type) {
        Intent intent = new Intent(activity, RecomFansActivity.class);
        intent.putExtra("key", id);
        intent.putExtra("name", name);
        intent.putExtra("level", type);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        userNode = MallUserNode.getMallUserLocalInfo(FApplication.appContext);
        fansFragment = FansRecommenFragment.newInstance(fansId, level);
        replaceFragment(R.id.rlreplce, fansFragment);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_IMAGE)
                .setCustomBg(R.color.white)
                .setTitle(fansName).setLeftImage(R.drawable.top_bar_back)
                .setRightImage(R.drawable.top_bar_more_black)
                .setTitleColor(R.color.color2)
                .setRightImageClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMoreHandler(view);
                    }
                });
        TextView centerTv = titleBarBuilder.getTitleView();
        // Middle ellipsizing keeps the end of a long title visible, so the "(total)" suffix added
        // by rebuTitle is not cut off.
        centerTv.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        centerTv.setSingleLine(true);
    }

    /**
     * Picks which filter-bar rows to show from the fragment's current level and row count. For
     * example level 1 with 5 rows hides rlbtpt and shows rlptbt and the bar, level 0 does the
     * opposite, and -1 shows both. Level 2, or any level with no rows, hides the whole bar.
     */
    public void reloadDownAlone(int level) {
        if (rlbtpt != null) {
            int size = fansFragment.getListSize();
            if (1 == level && size != 0) {
                rlbtpt.setVisibility(android.view.View.GONE);
                rlptbt.setVisibility(android.view.View.VISIBLE);
                lldown.setVisibility(android.view.View.VISIBLE);
            } else if (0 == level && size != 0) {
                rlptbt.setVisibility(android.view.View.GONE);
                rlbtpt.setVisibility(android.view.View.VISIBLE);
                lldown.setVisibility(android.view.View.VISIBLE);
            } else if (2 == level) {
                lldown.setVisibility(android.view.View.GONE);
            } else if (-1 == level && size != 0) {
                rlptbt.setVisibility(android.view.View.VISIBLE);
                rlbtpt.setVisibility(android.view.View.VISIBLE);
                lldown.setVisibility(android.view.View.VISIBLE);
            } else {
                lldown.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Builds and shows the filter menu under the title-bar button.
     */
    public void showMoreHandler(View view) {
        View contentView = View.inflate(this, R.layout.popup_fans_more, null);
        TextView moreQueryTv = (TextView) contentView.findViewById(R.id.moreQueryTv);
        TextView ceoQueryTv = (TextView) contentView.findViewById(R.id.ceoQueryTv);
        // Height counts menu rows of 48dp plus 6dp: 3 rows give 150dp, and the 4-row level-2 menu
        // gives 198dp, converted to pixels below.
        int height = 3;
        if (userNode.result.agent_level == 2) {
            moreQueryTv.setText(getString(R.string.fans_tea));
            ceoQueryTv.setVisibility(android.view.View.VISIBLE);
            height = 4;
        } else {
            moreQueryTv.setText(getString(R.string.all_store));
            ceoQueryTv.setVisibility(android.view.View.GONE);
        }
        height = DensityUtils.dp2px(this, height * 48 + 6);
        // The last argument to the constructor makes the popup focusable, so it takes input while
        // open.
        final PopupWindow popupWindow = createPopupWindow(contentView,
                DensityUtils.dp2px(this, 128.0F), height);
        contentView.findViewById(R.id.moreQueryTv).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 removes the filter; the items below ask for levels 2, 1 and 0.
                fansFragment.notifyUI(-1);
                popupWindow.dismiss();
            }
        });
        ceoQueryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fansFragment.notifyUI(2);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.moreHistoryBillTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fansFragment.notifyUI(1);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.moreShareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fansFragment.notifyUI(0);
                popupWindow.dismiss();
            }
        });
        // Drops the popup 6dp below the button and shifts it 80dp left so it stays on screen under
        // a right-hand button.
        popupWindow.showAsDropDown(view, -DensityUtils.dp2px(this, 80.0F),
                DensityUtils.dp2px(this, 6.0F));
    }

    private PopupWindow createPopupWindow(View contentView, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setTouchable(true);
        // A background is set so touches outside can dismiss the popup; the colour is fully
        // transparent so only the layout is seen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return popupWindow;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * Gives titles like "name(12)"; the middle ellipsis set in initTitleBar keeps that suffix
     * visible.
     */
    public void rebuTitle(int total) {
        titleBarBuilder.setTitle(fansName + "(" + total + ")");
    }

    /**
     * Both labels use the fragment's latest response, so they read "0" until the first successful
     * load.
     */
    public void rebuDown() {
        count_level1.setText(getResources().getString(R.string.suvip_num) + " "
                + fansFragment.getSuperNum() + "位");
        count_level0.setText(getResources().getString(R.string.norvip_num) + " "
                + fansFragment.getNormalNum() + "位");
    }
}
