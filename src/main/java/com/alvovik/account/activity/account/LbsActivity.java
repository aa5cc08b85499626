/*
 * Lets the user pick a place in one of three ways: from a paged list of points of interest within
 * 1000 m of the current location, from keyword tips limited to the current city, or by closing
 * with no place. The starting location and any earlier choice arrive as the "object" and "object2"
 * extras. When the location is missing or incomplete, the presenter locates the device and
 * onLocationChanged restarts the nearby search. Map searches answer asynchronously through
 * onPoiSearched and onGetInputtips. Every pick ends in finishWithNode, which records in shared
 * preferences whether a place was chosen and returns the node as "object".
 */
package com.alvovik.account.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvovik.account.R;
import com.alvovik.account.adapter.LbsListAdapter;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.listener.OnItemTouchListener;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.presenter.LbsPresenter;
import com.alvovik.account.presenter.contract.LbsContract;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

public class LbsActivity extends BaseActivity implements View.OnClickListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener, LbsContract.ILbsView {
    private EditText searchEdit;
    private RecyclerView resultList;
    private LinearLayoutManager layoutManager;
    private LbsListAdapter nearbyAdapter;
    /**
     * A separate adapter for keyword tips, so tips do not replace the nearby results.
     */
    private LbsListAdapter queryAdapter;
    private RelativeLayout unusedLayout;
    private ImageView closeImage;
    private RelativeLayout contentLayout;
    /**
     * The location the nearby search is centred on; replaced whenever the presenter reports a new
     * fix.
     */
    private GeoNode currentGeo;
    /**
     * The place chosen earlier, marked in the nearby list; when it is null the close option is
     * shown.
     */
    private GeoNode selectedGeo;
    private InputtipsQuery inputtipsQuery;
    private PoiSearch poiSearch;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query poiQuery;// Poi查询条件类
    /**
     * Area code used by both searches, taken from currentGeo.
     */
    private String cityCode;
    /**
     * Zero-based page of the nearby search, reset to 0 on each new location.
     */
    private int pageNum = 0;
    private int pageSize = 15;
    private LbsPresenter presenter;
    /**
     * 界面关闭时的进入动画，退出动画
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    private RecyclerView queryList;
    private RelativeLayout queryLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lbs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because initViewData may call startLocation on it.
        // initView also runs before initViewData, which uses the adapters and views.
        initPresenter();
        initIntent();
        initTitleBar();
        initView();
        initViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(R.string.lbs_title);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new LbsPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        activityCloseEnterAnimation = android.R.anim.fade_in;
        activityCloseExitAnimation = R.anim.activity_push_bottom_out;
        searchEdit = findViewById(R.id.lbs_edit);
        resultList = findViewById(R.id.recyclerView);
        layoutManager = new WrapContentLinLayoutManage(this);
        resultList.setLayoutManager(layoutManager);
        nearbyAdapter = new LbsListAdapter(this);
        resultList.setAdapter(nearbyAdapter);
        resultList.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // 滚动到底部时加载下一页
                if (pageNum > 10) {
                    return;
                }
                pageNum++;
                searchPoi();
            }
        });
        resultList.addOnItemTouchListener(new OnItemTouchListener(resultList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                // Reads the field at click time, so after onLocationChanged swaps the adapter,
                // clicks reach the new one.
                finishWithNode(nearbyAdapter.getGeoNode(position));
            }
        });
        //查询
        queryList = findViewById(R.id.query_listview);
        queryAdapter = new LbsListAdapter(this);
        queryList.setLayoutManager(new WrapContentLinLayoutManage(this));
        queryList.setAdapter(queryAdapter);
        queryList.addOnItemTouchListener(new OnItemTouchListener(queryList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                finishWithNode(queryAdapter.getGeoNode(position));
            }
        });

        findViewById(R.id.lbs_query).setOnClickListener(this);
        findViewById(R.id.lbs_back).setOnClickListener(this);
        contentLayout = findViewById(R.id.content);
        queryLayout = findViewById(R.id.content2);
        closeImage = findViewById(R.id.close_lbs);
        findViewById(R.id.lbs_close).setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        currentGeo = (GeoNode) intent.getSerializableExtra("object");
        selectedGeo = (GeoNode) intent.getSerializableExtra("object2");
    }

    @Override
    public void onLocationChanged(GeoNode location) {
        // A fresh adapter drops the results for the old centre. Paging restarts at 0, and the
        // earlier choice is marked again before the first page is requested.
        currentGeo = location;
        cityCode = currentGeo.getCityCode();
        pageNum = 0;
        nearbyAdapter = new LbsListAdapter(this);
        nearbyAdapter.setLastSelectNode(selectedGeo);
        resultList.setAdapter(nearbyAdapter);
        nearbyAdapter.setInitGeo(currentGeo);
        searchPoi();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // The close option appears only when nothing was chosen before.
        if (selectedGeo == null) {
            closeImage.setVisibility(View.VISIBLE);
        }
        nearbyAdapter.setLastSelectNode(selectedGeo);
        if (currentGeo != null) {
            cityCode = currentGeo.getCityCode();
            // A location with no city code, or with both coordinates 0, counts as unknown and
            // triggers a fresh fix; otherwise it seeds the list directly.
            if (TextUtils.isEmpty(cityCode)
                    || (currentGeo.getLongitude() == 0 && currentGeo.getLatitude() == 0)) {
                presenter.startLocation();
            } else {
                nearbyAdapter.setInitGeo(currentGeo);
            }
        } else {
            presenter.startLocation();
        }
        // Runs in every branch. searchPoi returns at once when currentGeo is null, so the nearby
        // list then waits for onLocationChanged.
        searchPoi();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit issues a new tips request.
                searchInputtips();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Locates again each time the screen comes back; a new fix restarts the nearby list
        // through onLocationChanged.
        presenter.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopLocation();
    }

    /**
     * 开始进行poi搜索
     */
    private void searchPoi() {
        if (currentGeo == null) {
            return;
        }
        // With an empty keyword and type, the bound set below limits the results: places within
        // 1000 m of currentGeo, in cityCode.
        poiQuery = new PoiSearch.Query("", "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageNum);// 设置查询页码
        // A new query object is built on each call, and onPoiSearched compares answers against
        // this field.
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentGeo.getLatitude(), currentGeo.getLongitude()), 1000));// 设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
        poiSearch.searchPOIAsyn();// 开始搜索
    }

    /**
     * 输入提示进行搜索
     */
    private void searchInputtips() {
        inputtipsQuery = new InputtipsQuery(searchEdit.getText().toString(), cityCode);
        // Restricts tips to the city in cityCode.
        inputtipsQuery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(this, inputtipsQuery);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On success the list is shown and refilled with the tips and the trimmed keyword; any
        // other code hides the list instead.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            queryList.setVisibility(View.VISIBLE);
            queryAdapter.setQueryParams(cityCode, tipList, searchEdit.getText().toString().trim());
        } else {
            queryList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * poi搜索结果回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            // Only answers whose query equals the latest poiQuery are used, so a late reply for an
            // earlier page or centre is dropped.
            if (result != null && result.getQuery() != null // 搜索poi的结果
                    && result.getQuery().equals(poiQuery)) { // 是否是同一条
                poiResult = result;
                List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                if (poiItems != null && poiItems.size() > 0) {
                    // Pages are appended, so the list grows as the user scrolls; an empty page
                    // adds nothing.
                    nearbyAdapter.addParams(poiItems);
                }
            }
        }
    }

    private void finishWithNode(GeoNode node) {
        // The "boolean_location" preference records whether the last pick included a place, and is
        // false when closing without one.
        if (node == null) {
            SPUtils.put(LbsActivity.this, "boolean_location", false);
        } else {
            SPUtils.put(LbsActivity.this, "boolean_location", true);
        }
        Intent intent = new Intent();
        // A null node is still returned with RESULT_OK, so closing without a place is a successful
        // result with a null "object" extra.
        intent.putExtra("object", node);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lbs_query:
                showQueryLayout();
                break;
            case R.id.lbs_back:
                hideQueryLayout();
                break;
            case R.id.lbs_close:
                closeWithoutLocation();
                break;
        }
    }

    //显示查询布局
    private void showQueryLayout() {
        queryLayout.setVisibility(View.VISIBLE);
        KeyBoardUtils.openKeyboard(this, searchEdit);
        searchEdit.requestFocus();
    }

    private void hideQueryLayout() {
        queryLayout.setVisibility(View.GONE);
        KeyBoardUtils.closeKeyboard(this, searchEdit);
    }

    //不设置位置进行关闭
    private void closeWithoutLocation() {
        finishWithNode(null);
    }

    @Override
    public void noPermissions() {
        Intent intent = new Intent();
        // Opens this app's details page in system settings, where its permissions can be granted.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", "com.alvovik.account", null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including those from finishWithNode, using the two close
        // animations chosen in initView.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

}
