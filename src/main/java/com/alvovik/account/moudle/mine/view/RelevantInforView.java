/*
 * A summary panel showing today's commission, this month's commission and a combined fan count;
 * taps on its three areas open the fans screen or the profit screen. setModel fills the three
 * texts from a MallUserNode. It starts a one-time newbie guide that highlights today's amount only
 * when that amount is non-zero and hide(false) was called beforehand. The Activity passed to
 * setModel is the one the guide is shown on.
 */
package com.alvovik.account.moudle.mine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.external.niubieguide.GuideConstant;
import com.alvovik.account.external.niubieguide.NewbieGuide;
import com.alvovik.account.external.niubieguide.core.Controller;
import com.alvovik.account.external.niubieguide.listener.OnGuideChangedListener;
import com.alvovik.account.external.niubieguide.listener.OnPageChangedListener;
import com.alvovik.account.external.niubieguide.model.GuidePage;
import com.alvovik.account.external.niubieguide.model.HighLight;
import com.alvovik.account.external.niubieguide.model.RelativeGuide;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.fans.FansActivity;
import com.alvovik.account.moudle.vip.profit.ProfitActivity;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class RelevantInforView extends LinearLayout {
    private View view;
    private Context context;
    private MallUserNode userNode;
    private TextView todayText;
    private TextView monthText;
    private TextView friendsText;
    /**
     * Starts as true, so the guide stays suppressed until hide(false) is called before setModel.
     */
    private boolean hidden = true;
    /**
     * Set only through setModel, and used by initGuide as the host for the guide.
     */
    private Activity activity;

    public RelevantInforView(Context context) {
        this(context, null);
    }

    public RelevantInforView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelevantInforView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        view = View.inflate(context, R.layout.mine_relevant_view, this);
        initViews();
    }

    private void initViews() {
        monthText = view.findViewById(R.id.tvmonthyg);
        todayText = view.findViewById(R.id.tvtodaysy);
        friendsText = view.findViewById(R.id.tvhaoyou);
        // ll3 opens the fans screen. ll2 and ll1 both open the profit screen.
        view.findViewById(R.id.ll3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FansActivity.class);
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.ll2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfitActivity.class);
                context.startActivity(intent);
            }
        });
        view.findViewById(R.id.ll1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfitActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void setModel(MallUserNode userNode, Activity activity) {
        this.userNode = userNode;
        this.activity = activity;

        // Each raw commission value is turned into text and passed to ArithUtil.divFloat with the
        // divisor "100" and a scale of 2. The result is prefixed with the currency string
        // resource.
        monthText.setText(getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + userNode.result.commission.month, "100", 2));
        todayText.setText(getResources().getString(R.string.renminbi) + ArithUtil.divFloat("" + userNode.result.commission.today, "100", 2));
        // The empty-string prefix makes the sum a String. A bare int would select setText(int),
        // which treats its argument as a string resource id.
        friendsText.setText("" + (userNode.result.fans_alpha_count + userNode.result.fans_bravo_count));
        // Both conditions must hold: a today amount of 0, or a view still hidden, skips the guide.
        if (userNode.result.commission.today != 0 && !hidden) {
            initGuide();
        }
    }

    public void initGuide() {

        // The label joins the user id and today's amount, so it changes whenever either changes.
        // setShowCounts(1) then limits each label to one showing. This also overwrites the shared
        // static GuideConstant.GUIDE_06 on every call.
        GuideConstant.GUIDE_06 = "guide_perfect_money_" + PeopleNodeManager.getInstance().getUid() + userNode.result.commission.today;
        NewbieGuide.with(activity)
                .setLabel(GuideConstant.GUIDE_06)
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setBackgroundColor(getResources().getColor(R.color.white_100))
                        .addHighLight(todayText, HighLight.Shape.ROUND_RECTANGLE, UIUtil.dip2px(context, 0), 0, new RelativeGuide(R.layout.view_guide_shouyi_first, Gravity.TOP, DensityUtils.dp2px(context, 3)) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                super.onLayoutInflated(view);

                            }

                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View view) {
                                super.offsetMargin(marginInfo, parent, view);
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_shouyi_guide);
                                // Integer division runs before the multiplication: a width of 250
                                // gives 250/5*2 = 100, and a width of 7 gives 7/5*2 = 2, not 2.8.
                                marginInfo.leftMargin = todayText.getLeft() + bitmap.getWidth()/5*2;
                            }
                        })
                        .setEverywhereCancelable(true)
                ).show();
    }

    /**
     * Only records the flag. The view's visibility is untouched, and the flag matters at the next
     * setModel call.
     */
    public void hide(boolean isHide) {
        hidden = isHide;
    }

}
