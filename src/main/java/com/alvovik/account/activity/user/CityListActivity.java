/*
 * Two-step picker for the user's province and city, read from the JSON that LocationUtils returns
 * and shown in two ListViews that swap visibility. Tapping a province stores its id and, if it has
 * cities, shows its city list. Tapping a city sends both ids to the server as a user info update
 * and closes the screen. The type field tracks which list is showing, and the back key uses it to
 * step back from cities to provinces before leaving.
 */
package com.alvovik.account.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.UserInfoBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.oauth.OAuthClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.location.City;
import com.alvovik.account.util.location.Citys;
import com.alvovik.account.util.location.CitysAdapter;
import com.alvovik.account.util.location.LocationUtils;
import com.alvovik.account.util.location.Provice;
import com.alvovik.account.util.location.ProviceAdapter;
import com.alvovik.account.util.location.Provices;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Provices provinces;

    private ProviceAdapter provinceAdapter;
    private CitysAdapter cityAdapter;

    private ListView proviceList;
    private ListView cityList;

    private ArrayList<City> cities;
    private int proviceId;
    /**
     * Id of the tapped city, sent together with proviceId.
     */
    private int cityid;

    /**
     * 0 while the province list shows and 1 while the city list shows; it starts at 0.
     */
    private int type;
    private TitleBarBuilder titleBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_city_list;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
        initViewData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar = new TitleBarBuilder(this).setTitle(R.string.lbs_provices);
    }

    @Override
    public void initView() {
        super.initView();
        proviceList = (ListView) findViewById(R.id.provice_listview);
        proviceList.setOnItemClickListener(this);
        cityList = (ListView) findViewById(R.id.city_listview);
        cityList.setOnItemClickListener(this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        provinceAdapter = new ProviceAdapter(this);
        // Provinces are parsed once when the screen opens. The city adapter starts empty and is
        // filled each time a province with cities is picked.
        provinces = new Provices(new LocationUtils(this).getJson());
        provinceAdapter.setList(provinces.getProvices());
        proviceList.setAdapter(provinceAdapter);

        cityAdapter = new CitysAdapter(this);

        cityList.setAdapter(cityAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent's id tells which list was tapped.
        switch (parent.getId()) {
            case R.id.city_listview:
                // cities is set only when a province with cities is picked, which is also the only
                // way the city list becomes visible.
                cityid = cities.get(position).getId();

                submitCity();
                break;

            case R.id.provice_listview:
                // position indexes the same getProvices() list the adapter was given.
                onProvinceSelected(provinces.getProvices().get(position), position);
                break;
            default:
                break;
        }

    }

    private void submitCity() {
        // The body has the keys "province" and "city"; province 11 and city 1101 give
        // {"province":11,"city":1101}. A JSONException is only logged, and the request is still
        // sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("province", proviceId);
            jsonObject.put("city", cityid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().enqueue(UserInfoBuild.updateUserInfo(jsonObject), new BaseResponseHandler<String>(this, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // On success user info is fetched again before closing. On failure the screen
                // closes too, so the picker closes after any reply.
                new OAuthClient(CityListActivity.this).getUserInfo(false);
                CityListActivity.this.finish();
            }

            @Override
            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                CityListActivity.this.finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the city list, back returns to the provinces and is consumed. On the province list,
        // the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && type == 1) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onProvinceSelected(Provice p, int position) {
        // A province whose getCitys() is null keeps the province list shown and only stores its
        // id, so nothing is submitted for it.
        proviceId = provinces.getProvices().get(position).getId();
        if (null == p) return;
        Citys citys = p.getCitys();
        if (null != citys) {
            type = 1;
            proviceList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            cities = citys.getCitys();
            cityAdapter.setList(cities);
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void goBack() {
        // Leaving the city list keeps cities and the adapter data; the next province pick replaces
        // them.
        if (type == 0) {
            finish();
        } else {
            type = 0;
            proviceList.setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
        }
    }
}
