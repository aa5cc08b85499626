/*
 * Receives a skin load's outcome: failure, or the loaded skin Resources.
 */
package com.alvovik.account.util.skin;

import android.content.res.Resources;

public interface LoadSkinCallBack {

    void loadSkinFail();//换肤失败

    void loadSkinSuccess(Resources res);//换肤成功后加载皮肤包资源
}
