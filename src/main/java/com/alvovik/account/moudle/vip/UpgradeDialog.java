/*
 * Shows a dialog offering the upgrade cash reward from the MallUserNode passed in. Tapping the
 * open image calls MallUserNode.getMallUserTakeReward; on success the reward link is launched
 * through ActionUtil, on the other callback the returned message is toasted, and both paths close
 * the dialog. Each show also records a flag and a time stamp in shared preferences.
 */
package com.alvovik.account.moudle.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovik.account.R;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.SPUtils;

/**
 * 升级领取现金红包
 */
@Deprecated
public class UpgradeDialog extends BaseDialog {

    private MallUserNode userNode;
    private TextView moneyView;
    private Activity activity;

    public UpgradeDialog(Activity context, MallUserNode userNode) {
        super(context);
        this.userNode = userNode;
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping the root view closes the dialog without claiming the reward.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeDialog.this.dismiss();
            }
        });
        findViewById(R.id.ivopen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallUserNode.getMallUserTakeReward(activity, new BNode.Transit<MallUserNode>(activity) {
                    @Override
                    public void onBorn(MallUserNode mallUserNode, int statusCode, String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        UpgradeDialog.this.dismiss();
                    }

                    @Override
                    public void onSucccess(MallUserNode mallUserNode, int statusCode, String msg) {
                        // The link is read from the userNode given to the constructor, not from
                        // the node delivered to this callback.
                        new ActionUtil(activity).startAction(userNode.result.upgrade_reward.link);
                        UpgradeDialog.this.dismiss();
                    }
                });

            }
        });
        moneyView = (TextView) findViewById(R.id.tvmoney);
        // Multiplying by 1f forces float division, so a reward_momey of 250 gives 2.5 rather than
        // 2, and "2.5" is the string handed to showMoneyAdd.
        moneyView.setText(ArithUtil.showMoneyAdd(userNode.result.upgrade_reward.reward_momey * 1f / 100 + ""));
    }

    @Override
    public void show() {
        super.show();
        // Both keys are overwritten on every show, so they hold only the latest display.
        SPUtils.put(activity, "upgrade_type", true);
        SPUtils.put(activity, "upgrade_type_time", System.currentTimeMillis());
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.root);
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_upgrade_vip;
    }


}
