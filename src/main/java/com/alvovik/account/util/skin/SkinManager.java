/*
 * Holds one process-wide skin state. loadSkin reads the current user's saved theme JSON, finds the
 * matching package file in the skin folder and opens it as a separate Resources object kept in
 * skinResource, which SkinResourceUtil reads on its lookups. copySkin saves a theme as the user's
 * selection and then loads it. Outcomes are reported through LoadSkinCallBack, and a package that
 * throws while opening or lacks the color5 check resource is deleted from disk.
 */
package com.alvovik.account.util.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.Theme;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.PhoneUtils;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

import java.io.File;
import java.lang.reflect.Method;

public class SkinManager {
    private Context appContext;
    public Resources skinResource;
    private String skinPath;
    private String skinJson;

    private SkinManager(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SkinManager instance;

    /**
     * Creates the instance lazily; only the first caller's context is used, and only its
     * application context is kept.
     */
    public static SkinManager getSkinManager(Context context) {

        if (instance == null) {
            synchronized (PhoneUtils.class) {
                if (instance == null) {
                    instance = new SkinManager(context);
                }
            }
        }
        return instance;
    }


    public void loadSkin(LoadSkinCallBack callBack){
        // The theme is stored per user, keyed by the current uid, so a different user loads a
        // different skin.
        skinJson = SPUtils.getString(appContext,"skin_json_"+ PeopleNodeManager.getInstance().getUid());
        if(ActivityLib.isEmpty(skinJson)){
            callBack.loadSkinFail();
            return;
        }
        Theme theme = PinkJSON.parseObject(skinJson, Theme.class);
        if(theme == null){
            callBack.loadSkinFail();
            return;
        }
        String fileName  = "";
        if(!TextUtils.isEmpty(theme.getZip_url())){
            fileName = FileUtil.getFileName(theme.getZip_url());
        }
        if(ActivityLib.isEmpty(fileName)){
            callBack.loadSkinFail();
            return;
        }
        // The value saved under the theme id must parse as a float of at least 1.88, otherwise the
        // file is not loaded.
        String new_version = SPUtils.getString(appContext,"skin_id_"+theme.getId());
        if(TextUtils.isEmpty(new_version) || Float.parseFloat(new_version)<1.88f){
            callBack.loadSkinFail();
            return;
        }
        File skiFile = new File(SystemUtil.getSkinFolder(), fileName);
        if(skiFile.exists()){
            try {

                skinPath = skiFile.getAbsolutePath();
                // addAssetPath is not public API, so it is reached by reflection to point the
                // AssetManager at the package file; any failure lands in the catch, which deletes
                // the file.
                AssetManager assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManager, skinPath);
                Resources superRes = appContext.getResources();

                // Reuses the app's display metrics and configuration so skin values resolve for
                // the same density and locale.
                skinResource = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
                if (callBack != null) {

                    if (skinResource == null){
                        deleteSkinFile(skiFile);
                        callBack.loadSkinFail();
                    }else {
                        // A valid package must define color5 under this app's package name;
                        // getIdentifier returns 0 when it is absent.
                        int tmpColor = skinResource.getIdentifier("color5", "color", "com.alvovik.account");

                        if (tmpColor > 0) {
                            callBack.loadSkinSuccess(skinResource);
                        } else {
                            deleteSkinFile(skiFile);
                            callBack.loadSkinFail();
                        }
                    }
                }
            } catch (Exception e) {
                deleteSkinFile(skiFile);
                callBack.loadSkinFail();
            }
        }else{
            callBack.loadSkinFail();
        }
    }


    public void copySkin(Theme theme,LoadSkinCallBack callBack){
        SPUtils.put(appContext,"skin_json_"+PeopleNodeManager.getInstance().getUid(), PinkJSON.toJSON(theme).toString());
        loadSkin(callBack);
    }

    private void deleteSkinFile(File skiFile) {
        FileUtil.deleteFile(skiFile.getAbsolutePath());
    }

    public interface ISkinUpdate {
        public void updateSkin();
    }

}
