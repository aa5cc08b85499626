/*
 * Launch screen. The presenter shows the guide using a Handler, saves the welcome image, and
 * checks and applies app updates through two layouts. It also fetches messages and launch data.
 * The view starts the main screen, calls moniSspAds, or shows LaunchNode.ZLaunchNode entries.
 */
package com.alvovik.account.presenter.contract;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.alvovik.account.node.LaunchNode;

import java.util.List;

public class LogoContract {

    public interface ILogoView {
        void startMainScreen();
        void moniSspAds();
        void showActive(List<LaunchNode.ZLaunchNode> list);
    }


    public interface ILogoPresenter {
        /**
         * 显示引导页操作
         * @param handler
         */
        void showGuide(Handler handler);

        /**
         * 保存欢迎页图片
         * @param image
         */
        void saveLogoImage(String image);

        void updateVersionData(RelativeLayout rl_update, RelativeLayout rl_tc_ok);

        void updateVersion();

        void getMessageList();
        //获取启动图数据
        void getLunch();
    }
}
