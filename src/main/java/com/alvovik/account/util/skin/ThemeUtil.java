/*
 * Decides which action button a skin entry shows, maps that action to its label text, and drives
 * skin download, switching and startup loading. The skin in use is kept as Theme JSON in a
 * preference keyed by the current user's uid. getSkinType combines that id with ownership, price,
 * whether the skin file sits in the skin folder, and a per-skin stored version compared against
 * skin_version. Download and switch results are not returned to the caller; they are posted as
 * RxBus events. loadSkinFailed blanks the stored skin JSON, which makes getUsingSkinId fall back
 * to Default_Skin_Id.
 */
package com.alvovik.account.util.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.Theme;
import com.alvovik.account.node.Themes;
import com.alvovik.account.util.ActivityLib;
import com.alvovik.account.util.AppUtils;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeUtil {

    /** 使用当前皮肤 */
    public static final int Skin_Using = 1;
    /** 使用 */
    public static final int Skin_Use = 2;
    /** 下载 */
    public static final int Skin_Down = 3;
    /** 正在下载 */
    public static final int Skin_Downing = 4;
    /** 分享 */
    public static final int Skin_Share = 5;
    /** 购买 */
    public static final int Skin_Buy = 6;
    /**
     * Skin_Comment is returned for a price-1 skin when the user's theme comment flag is unset.
     * Skin_Update is returned when a local skin's stored version is missing or lower than
     * skin_version.
     */
    public static final int Skin_Comment = 7;
    public static final int Skin_Update = 8;
    /** 皮肤版本 */
    public static final float skin_version = 1.88f;

    /**
     * Matches the id inside default_skin. getSkinType treats this id as present locally even
     * without a file, and never asks it to update.
     */
    public static final int Default_Skin_Id = -1;
    /** 默认皮肤 */
    public static final String default_skin = "{\n" +
            "    \"id\": -1,\n" +
            "    \"title\": \"可萌皮肤\",\n" +
            "    \"desc\": \"一切随心造，万物皆可萌～\",\n" +
            "    \"img_s\": \"http://d.skins.example/kemeng/skin/default/default.png\",\n" +
            "    \"price\": 0,\n" +
            "    \"zip_url\": \"\",\n" +
            "    \"zip_size\": 0,\n" +
            "    \"type\": 1,\n" +
            "    \"own\": 1,\n" +
            "    \"category_code\": -1\n" +
            "}";

    /** 默认皮肤详情 */
    public static final String default_skin_detail =
            "{\n" +
            "  \"id\": \"-1\",\n" +
            "  \"title\": \"可萌皮肤\",\n" +
            "  \"desc\": \"一切随心造，万物皆可萌～\",\n" +
            "  \"img_json\": [\n" +
            "    \"http://d.skins.example/kemeng/skin/ios/1/1.png\",\n" +
            "    \"http://d.skins.example/kemeng/skin/ios/1/2.png\",\n" +
            "  ],\n" +
            "  \"author\": {\n" +
            "    \"username\": \"示例作者\"\n" +
            "  },\n" +
            "  \"price\": 0,\n" +
            "  \"type\": 1,\n" +
            "  \"count_download\": 1,\n" +
            "  \"zip_url\": \"\",\n" +
            "  \"own\": 1\n" +
            "}";

    /**
     * Inserts the parsed default skin at index 0 of the list getList returns. A null themes or a
     * null list yields a new one-element list, so callers always get at least the default entry.
     */
    public static List<Theme> addDefaultSkin(Themes themes) {
        List<Theme> mThemes = (themes != null) ? themes.getList() : null;
        if (mThemes == null) mThemes = new ArrayList<>();
        mThemes.add(0, PinkJSON.parseObject(default_skin, Theme.class));
        return mThemes;
    }

    /** 使用中 */
    public static int getUsingSkinId(Context context) {
        // The key carries the uid, so each account on the device keeps its own selected skin.
        String skin = SPUtils.getString(context, "skin_json_" + PeopleNodeManager.getInstance().getUid());
        if (ActivityLib.isEmpty(skin)) {
            return Default_Skin_Id;
        }
        Theme theme = PinkJSON.parseObject(skin, Theme.class);
        // JSON that does not parse to a Theme is treated the same as no selection.
        return theme == null ? Default_Skin_Id : theme.getId();
    }

    /**
     * For example, an owned skin 5 that is in use, with its file present and stored version "1.5",
     * gives Skin_Update because 1.5 < 1.88. A stored "2.0" gives Skin_Using instead. The same skin
     * with no file gives Skin_Down.
     */
    public static int getSkinType(Context context, int usingSkinId, int isOwn, int price, int skinId, String zipUrl) {
        boolean isEnableComment = SPUtils.getBoolean(context, "theme_comment_" + PeopleNodeManager.getInstance().getUid());
        String fileName = FileUtil.getFileName(zipUrl);
        String oldSkinVersion = SPUtils.getString(context, "skin_id_" + skinId);
        // The zip's file name, taken from zipUrl, is looked up directly under the skin folder.
        boolean isExist_skin = FileUtil.doesExisted(SystemUtil.getSkinFolder() + fileName);
        if (isOwn == 1) {
            // The in-use case needs the file present, or the skin must be the default. An in-use
            // skin whose file is gone falls through to Skin_Down.
            if (usingSkinId == skinId && (isExist_skin || skinId == Default_Skin_Id)) {
                if (skinId != Default_Skin_Id) {
                    // An empty stored version counts as outdated, so a skin found on disk without
                    // a recorded version is offered an update.
                    if (TextUtils.isEmpty(oldSkinVersion) || Float.parseFloat(oldSkinVersion) < skin_version) {
                        return Skin_Update;
                    }
                }
                return Skin_Using;
            } else if (isExist_skin) {
                if (skinId != Default_Skin_Id) {
                    if (TextUtils.isEmpty(oldSkinVersion) || Float.parseFloat(oldSkinVersion) < skin_version) {
                        return Skin_Update;
                    }
                }
                return Skin_Use;
            } else {
                return Skin_Down;
            }
        } else {
            // An unowned free skin follows the owned rules, except that without a file it always
            // reports Skin_Down.
            if (price == 0) {
                if (isExist_skin) {
                    if (skinId != Default_Skin_Id) {
                        if (TextUtils.isEmpty(oldSkinVersion) || Float.parseFloat(oldSkinVersion) < skin_version) {
                            return Skin_Update;
                        }
                    }
                    return usingSkinId == skinId ? Skin_Using : Skin_Use;
                } else {
                    return Skin_Down;
                }
            } else if (price == 1) {
                // Price 1 marks a skin unlocked by sharing after the comment flag is set; until
                // then the entry asks for a comment.
                if (isEnableComment) {
                    return Skin_Share;
                } else {
                    return Skin_Comment;
                }
            } else {
                // Any other price, including negative values, is treated as a paid skin.
                return Skin_Buy;
            }
        }
    }

    /**
     * Types outside the eight constants, for example 0, fall through the switch and return an
     * empty string.
     */
    public static String getSkinText(Context context, int type) {
        String mSkinText = "";
        switch (type) {
            case Skin_Using:
                mSkinText = context.getString(R.string.skin_using);
                break;
            case Skin_Use:
                mSkinText = context.getString(R.string.skin_use);
                break;
            case Skin_Down:
                mSkinText = context.getString(R.string.skin_down);
                break;
            case Skin_Downing:
                mSkinText = context.getString(R.string.skin_downing);
                break;
            case Skin_Share:
                mSkinText = context.getString(R.string.skin_share);
                break;
            case Skin_Buy:
                mSkinText = context.getString(R.string.skin_buy);
                break;
            case Skin_Comment:
                mSkinText = context.getString(R.string.skin_comment);
                break;
            case Skin_Update:
                mSkinText = context.getString(R.string.skin_update);
                break;
        }
        return mSkinText;
    }

    /**
     * 下载主题
     */
    public static void downTheme(final Activity activity, final int skinId, String zipUrl) {
        // The outcome is posted as RxBusEvent 1033 with true on success and false on failure.
        // Listeners must use that event, because this method returns before the download ends.
        HttpClient.getInstance().download(SkinBuild.downTheme(zipUrl), new BaseResponseHandler<String>(activity, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Stores the app version name (the manifest's versionName, not below skin_version)
                // as this skin's version, so getSkinType takes the download as current.
                SPUtils.put(activity, "skin_id_" + skinId, AppUtils.getVersionName(activity));
                RxBus.getDefault().send(new RxBusEvent(1033, true));
            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
                RxBus.getDefault().send(new RxBusEvent(1033, false));
            }

        });
    }

    /**
     * 使用皮肤
     */
    public static void copySkin(final Context context, final Theme theme) {
        // Both callbacks post RxBusEvent 1030, so listeners refresh whether the switch worked or
        // not. The failure path first clears the shared skinResource, so screens fall back to
        // built-in resources.
        SkinManager.getSkinManager(context).copySkin(theme, new LoadSkinCallBack() {
            @Override
            public void loadSkinSuccess(Resources resources) {
                FApplication.isChangeSkin = true;
                SkinManager.getSkinManager(context.getApplicationContext()).skinResource = resources;
                RxBus.getDefault().send(new RxBusEvent(1030));
            }

            @Override
            public void loadSkinFail() {
                FApplication.isChangeSkin = false;
                // A failure while switching to the default skin is silent; only other skins show
                // the failure toast.
                if (theme.getId() != Default_Skin_Id)
                    ToastUtil.makeToast(context, R.string.skin_use_fail);
                SkinManager.getSkinManager(context.getApplicationContext()).skinResource = null;
                RxBus.getDefault().send(new RxBusEvent(1030));
            }
        });
    }

    /**
     * 加载皮肤
     */
    public static void loadInitSkin(final Context context) {
        // Unlike copySkin, no RxBus event is posted. Only the shared resources and
        // FApplication.isChangeSkin change, so callers read them after loading.
        SkinManager.getSkinManager(context).loadSkin(new LoadSkinCallBack() {
            @Override
            public void loadSkinSuccess(Resources resources) {
                SkinManager.getSkinManager(context).skinResource = resources;
                FApplication.isChangeSkin = true;
            }

            @Override
            public void loadSkinFail() {
                loadSkinFailed(context);
                FApplication.isChangeSkin = false;
            }
        });
    }

    /**
     * Writing an empty string rather than leaving the old JSON makes getUsingSkinId return
     * Default_Skin_Id for this user on later calls.
     */
    public static void loadSkinFailed(final Context context) {
        SkinManager.getSkinManager(context.getApplicationContext()).skinResource = null;
        SPUtils.put(context, "skin_json_" + PeopleNodeManager.getInstance().getUid(), "");
    }
}
