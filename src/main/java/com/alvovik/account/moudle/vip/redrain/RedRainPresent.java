/*
 * Issues the three red-rain network requests for the activity and hands each successful result to
 * the view contract. Each method calls a static request on a model type with a BNode.Transit
 * callback built on the activity. onSucccess casts the payload to that model and passes it to the
 * matching viewControl method. onBorn casts it into a handler with an empty body.
 */
package com.alvovik.account.moudle.vip.redrain;

import com.alvovik.account.base.node.BNode;
import com.alvovik.account.moudle.vip.redrain.model.RainDetailNode;
import com.alvovik.account.moudle.vip.redrain.model.RainNode;
import com.alvovik.account.moudle.vip.redrain.model.RedSettingNode;

import java.io.Serializable;

public class RedRainPresent implements RedContract.PControl {

    /**
     * Receives every successful result; the activity also serves as the request context.
     */
    private RedContract.Viewcontrol viewControl;
    private RedEnvelopRainActivity activity;

    public RedRainPresent(RedEnvelopRainActivity act, RedContract.Viewcontrol control) {
        this.activity = act;
        this.viewControl = control;
    }

    @Override
    public void getRedInfo() {
        RainNode.getRainList(activity,new BNode.Transit(activity){
            @Override
            public void onBorn(Serializable serializable, int status, String msg) {
                // onBorn payloads are cast and passed to a handler with no body, so only
                // onSucccess results reach the view.
                handleBorn((RainNode) serializable, status, msg);
            }

            @Override
            public void onSucccess(Serializable serializable, int status, String msg) {
                // A successful list result goes to releaseRedRainData.
                deliver((RainNode) serializable, status, msg);
            }

            public void deliver(RainNode node, int status, String msg) {
                viewControl.releaseRedRainData(node);
            }

            public void handleBorn(RainNode node, int status, String msg) {
            }
        });
    }

    @Override
    public void openRedRain(int id) {
        // The id comes from the dialog's delayed open request, and a successful detail goes to
        // releaseRedRainWindow.
        RainDetailNode.openRed(activity,id,new BNode.Transit(activity){
            @Override
            public void onBorn(Serializable serializable, int status, String msg) {
                handleBorn((RainDetailNode) serializable, status, msg);
            }

            @Override
            public void onSucccess(Serializable serializable, int status, String msg) {
                deliver((RainDetailNode) serializable, status, msg);
            }

            public void deliver(RainDetailNode node, int status, String msg) {
                viewControl.releaseRedRainWindow(node);
            }

            public void handleBorn(RainDetailNode node, int status, String msg) {
            }
        });
    }

    @Override
    public void getRedRainSetting() {
        RedSettingNode.getSetting(activity,new BNode.Transit(activity){
            @Override
            public void onBorn(Serializable serializable, int status, String msg) {
                handleBorn((RedSettingNode) serializable, status, msg);
            }

            @Override
            public void onSucccess(Serializable serializable, int status, String msg) {
                // A successful setting result goes to releaseSettingData.
                deliver((RedSettingNode) serializable, status, msg);
            }

            public void deliver(RedSettingNode node, int status, String msg) {
                viewControl.releaseSettingData(node);
            }

            public void handleBorn(RedSettingNode node, int status, String msg) {
            }
        });
    }


}
