/*
 * Declares the view callbacks that receive parsed red-rain nodes (list, grab result, settings) and
 * the presenter requests that fetch the settings, fetch the list and open one plan by id.
 */
package com.alvovik.account.moudle.vip.redrain;

import com.alvovik.account.moudle.vip.redrain.model.RainDetailNode;
import com.alvovik.account.moudle.vip.redrain.model.RainNode;
import com.alvovik.account.moudle.vip.redrain.model.RedSettingNode;

public interface RedContract {
    public interface Viewcontrol {

        public void releaseRedRainData(RainNode rainNode);

        public void releaseRedRainWindow(RainDetailNode rainDetailNode);

        public void releaseSettingData(RedSettingNode rainDetailNode);
    }

    public interface PControl {

        public void getRedInfo();

        public void getRedRainSetting();

        public void openRedRain(int planId);
    }


}
