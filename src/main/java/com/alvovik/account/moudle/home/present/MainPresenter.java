/*
 * Handles two main-screen presenter actions using the Activity passed to the constructor.
 * shareAPPSuccess hands code "1001" to OrderBuild.addBeansBuild. isShowMineNew reads the JSON
 * cached in shared preferences under "launch", parses it into a LaunchNode and scans its my_center
 * entries. For each entry with a non-empty link and type "native", it calls ActionUtil.isInstalled
 * with that link.
 */
package com.alvovik.account.moudle.home.present;

import android.app.Activity;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.build.OrderBuild;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.presenter.contract.MainContract;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

import java.util.List;

public class MainPresenter implements MainContract.IMainPresenter {

    private Activity activity;
    private MainContract.IMainView view;

    public MainPresenter(Activity activity, MainContract.IMainView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void shareAPPSuccess() {
        OrderBuild.addBeansBuild(activity, "1001");
    }

    @Override
    public void isShowMineNew() {
        // Both the preferences file and the key are "launch". The default is empty, so a missing
        // entry ends the method at the isEmpty check that follows.
        String launch = SPUtils.getString(activity, "launch", "launch", "");

        if (!TextUtils.isEmpty(launch)) {
            LaunchNode launchNode = PinkJSON.parseObject(launch, LaunchNode.class);
            if (launchNode != null) {
                List<LaunchNode.ActivitiesBean> my_center = launchNode.getMy_center();
                if (my_center != null && my_center.size() != 0) {
                    // Entries are visited from last to first. Entries with an empty link or type
                    // are skipped before the type is compared.
                    for (int i = my_center.size() - 1; i >= 0; i--) {
                        LaunchNode.ActivitiesBean activitiesBean = my_center.get(i);
                        if (!TextUtils.isEmpty(activitiesBean.getLink())) {
                            String type = activitiesBean.getType();
                            if (!TextUtils.isEmpty(type)) {
                                if ("native".equals(type)) {
                                    ActionUtil.isInstalled(activity, activitiesBean.getLink());
                                } else if ("web".equals(type)) {

                                } else if ("safari".equals(type)) {

                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
