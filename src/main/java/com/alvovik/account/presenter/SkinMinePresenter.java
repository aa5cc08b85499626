/*
 * Loads the user's own themes for display, following the skin list flow but with its own cache
 * key. A cached JSON list is shown at once, and then a network request replaces it. On failure,
 * the default skins are applied only if nothing was cached. Each applied list is written back to
 * the cache, so the next call starts from it.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.Theme;
import com.alvovik.account.node.Themes;
import com.alvovik.account.presenter.contract.SkinMineContract;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.skin.ThemeUtil;

import java.util.List;

public class SkinMinePresenter implements SkinMineContract.ISkinPresenter {

    private SkinMineContract.ISkinView view;
    private Context context;
    private List<Theme> themeList;

    public SkinMinePresenter(Context context, SkinMineContract.ISkinView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getThemeList() {
        // Kept apart from the theme_list_json_ key, so the catalogue and the owned list do not
        // overwrite each other's cache.
        String themesJson = SPUtils.getString(context, "theme_mine_json_" + PeopleNodeManager.getInstance().getUid());
        if (!TextUtils.isEmpty(themesJson)) {
            themeList = PinkJSON.parseArray(themesJson, Theme.class);
            view.updateAdapter(themeList);
        }
        HttpClient.getInstance().enqueue(SkinBuild.getMineThemes(context), new BaseResponseHandler<Themes>(context, Themes.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Themes themes = (Themes) response.getObject();
                applyThemes(themes);
            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
                // A non-empty cached list stays on screen when the request fails.
                if (themeList == null || themeList.size() == 0)
                    applyThemes(null);
            }


        });
    }

    private void applyThemes(Themes themes) {
        themeList = ThemeUtil.addDefaultSkin(themes);
        SPUtils.put(context, "theme_mine_json_" + PeopleNodeManager.getInstance().getUid(), PinkJSON.toJSON(themeList).toString());
        view.updateAdapter(themeList);
    }
}
