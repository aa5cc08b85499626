/*
 * Loads the theme catalogue for the skin list screen, first from a per-user JSON cache and then
 * from the network. It splits the catalogue into three lists by category code for the view. A
 * successful response replaces the cache through applyThemes, while a failure falls back to the
 * default skins only when nothing was cached. clickItem and buyTheme work on the lists from the
 * last grouping, so they act on what the screen last displayed.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvovik.account.activity.user.SkinDetailActivity;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.SkinBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.Theme;
import com.alvovik.account.node.Themes;
import com.alvovik.account.presenter.contract.SkinListContract;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.skin.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class SkinListPresenter implements SkinListContract.ISkinPresenter {

    private SkinListContract.ISkinView view;
    private Context context;
    /**
     * Full list as last parsed or fetched; the three category lists below are rebuilt from it on
     * each grouping.
     */
    private List<Theme> themeList;

    private List<Theme> themesCategoryNeg1;
    private List<Theme> themesCategory0;
    private List<Theme> themesCategory1;

    public SkinListPresenter(Context context, SkinListContract.ISkinView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getThemeList() {
        String themesJson = SPUtils.getString(context, "theme_list_json_" + PeopleNodeManager.getInstance().getUid());
        // Showing the cached list first gives the screen content before the request answers; the
        // request runs whether or not a cache exists.
        if (!TextUtils.isEmpty(themesJson)) {
            themeList = PinkJSON.parseArray(themesJson, Theme.class);
            groupThemes(themeList);
        }
        HttpClient.getInstance().enqueue(SkinBuild.getThemeList(context), new BaseResponseHandler<Themes>(context, Themes.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Themes themes = (Themes) response.getObject();
                applyThemes(themes);
            }

            @Override
            public void onFailure(int statusCode, ErrorNode error) {
                super.onFailure(statusCode, error);
                // A cached list is kept when the request fails; only an empty screen gets the
                // default skins.
                if (themeList == null || themeList.size() == 0)
                    applyThemes(null);
            }


        });
    }

    private void applyThemes(Themes themes) {
        // The list with default skins added is both cached as JSON and grouped, so the next
        // getThemeList can show it at once.
        themeList = ThemeUtil.addDefaultSkin(themes);
        SPUtils.put(context, "theme_list_json_" + PeopleNodeManager.getInstance().getUid(), PinkJSON.toJSON(themeList).toString());
        groupThemes(themeList);
    }

    private void groupThemes(List<Theme> themeList) {
        themesCategoryNeg1 = new ArrayList<>();
        themesCategory1 = new ArrayList<>();
        themesCategory0 = new ArrayList<>();
        // A theme whose category code is not -1, 0 or 1 goes into none of the lists.
        for (Theme theme : themeList) {
            if (theme.getCategory_code() == -1)
                themesCategoryNeg1.add(theme);
            if (theme.getCategory_code() == 0)
                themesCategory0.add(theme);
            if (theme.getCategory_code() == 1)
                themesCategory1.add(theme);
        }
        // The lists reach the view in the order -1, 1, 0, not in numeric order.
        view.updateAdapter(themesCategoryNeg1, themesCategory1, themesCategory0);
    }

    @Override
    public void clickItem(int category, int position) {
        List<Theme> themes = null;
        // Uses the same codes as groupThemes; any other category leaves themes null and the method
        // returns.
        switch (category) {
            case -1:
                themes = themesCategoryNeg1;
                break;
            case 0:
                themes = themesCategory0;
                break;
            case 1:
                themes = themesCategory1;
                break;
        }
        if (themes == null)
            return;
        if (position >= 0 && position < themes.size()) {
            Theme theme = themes.get(position);
            Intent intent = new Intent(context, SkinDetailActivity.class);
            // Only the theme id is passed to SkinDetailActivity, under the key "object".
            intent.putExtra("object", theme.getId());
            context.startActivity(intent);
        }
    }

    /**
     * Marks every theme with this id as owned in memory and regroups so the view updates; the JSON
     * cache is not rewritten here.
     */
    public void buyTheme(int themeId) {
        for (Theme theme : themeList) {
            if (theme.getId() == themeId) {
                theme.setOwn(1);
            }
        }
        groupThemes(themeList);
    }

}
