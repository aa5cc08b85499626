/*
 * Shows a letter-indexed list of banks and payment methods: either the online-bank set (type 4) or
 * the mobile set. The list is parsed from a JSON string cached under "wallet_banks" in SPUtils and
 * refreshed from the network. initRMethod chooses between cache and network and feeds showBanks,
 * which builds sortModels. updateViewData then sorts them and hands them to the SortAdapter and
 * the SideBar, whose touches scroll the list through onTouchingLetterChanged. Tapping a row either
 * posts RxBus event 1080 and closes (pick mode) or opens CreateWalletAccountActivity. RxBus event
 * 1037 also closes the screen.
 */
package com.alvovik.account.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.net.net.node.BankNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.firstletter.PinyinComparator;
import com.alvovik.account.util.firstletter.SideBar;
import com.alvovik.account.util.firstletter.SortAdapter;
import com.alvovik.account.util.firstletter.SortModel;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description:支持银行列表
 */

public class BankListActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener {

    private ListView listView;

    private SortAdapter sortAdapter;

    private SideBar sideBar;
    /**
     * Rebuilt on every showBanks call. The section keys are a first letter, "@" for hot items, "?"
     * for common payments and "[" for type-3 items.
     */
    private List<SortModel> sortModels;
    /**
     * 因为显示两种列表，手机银行 和 网上银行
     */
    private int bankType;

    /**
     * 是否是选择银行
     */
    private boolean isPickMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the intent first because the title depends on bankType.
        initIntent();
        initTitleBar();
        initView();
        initRMethod();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_list;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(bankType == 4 ? R.string.wallet_banks_net : R.string.wallet_banks);
    }

    public static void startActivity(Context mContext, int type) {
        Intent intent = new Intent(mContext, BankListActivity.class);
        intent.putExtra("object", type);
        mContext.startActivity(intent);
    }

    public static void startActivity(Context mContext, int type, boolean isPickMode) {
        Intent intent = new Intent(mContext, BankListActivity.class);
        intent.putExtra("object", type);
        intent.putExtra("start_type", isPickMode);
        mContext.startActivity(intent);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // Falls back to 2 when the launcher passed no type.
        bankType = intent.getIntExtra("object", 2);
        isPickMode = intent.getBooleanExtra("start_type", false);
    }

    @Override
    public void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.listview);

        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void initRMethod() {
        super.initRMethod();
        String banksJson = SPUtils.getString(this, "wallet_banks");
        // With no cache, the fetch shows its result. With a cache, the cached list is shown at
        // once and the fetch only rewrites the cache, so fresh data appears on the next visit.
        if (TextUtils.isEmpty(banksJson)) {//为空就获取
            loadBanks(true);
        } else {
            loadBanks(false); //相当于本地缓存
            BankNode bankNode = PinkJSON.parseObject(banksJson, BankNode.class);
            showBanks(bankNode);
        }
    }

    /**
     * 从网络获取默认银行列表
     */
    private void loadBanks(final boolean isShow) {
        //网络请求开启
        HttpMethods.getInstance().getBanks(new ProgressSubscriber<BankNode>(this, new SubscriberOnNextListener<BankNode>() {
            @Override
            public void onNext(BankNode o) {
                // Empty or null responses are ignored, so they never overwrite a good cache.
                if (o == null || o.getBanks() == null || o.getBanks().size() == 0) {
                    return;
                }

                SPUtils.put(BankListActivity.this, "wallet_banks", PinkJSON.toJSON(o).toString());
                if (isShow) {
                    showBanks(o);
                }

            }
        }));
    }

    private void showBanks(BankNode bankNode) {
        if (bankNode == null || bankNode.getBanks() == null || bankNode.getBanks().size() == 0) {
            return;
        }
        //这里是银行列表
        List<BankNode.BanksBean> items = bankNode.getBanks();
        sortModels = new ArrayList<SortModel>();
        // The online-bank view keeps only type-4 items that have an initial, keyed by its first
        // letter in upper case, e.g. initial "zs" becomes "Z".
        if (bankType == 4) {
            for (BankNode.BanksBean item : items) {
                if (item.getType() == 4 && !TextUtils.isEmpty(item.getInitial())) {

                    String sort = item.getInitial()
                            .substring(0, 1)
                            .toUpperCase();
                    SortModel sortModel = new SortModel(item.getType(), item.getName(), sort, item.getIcon());
                    sortModels.add(sortModel);
                }
            }

        } else {//手机银行


            // Only bankType 3 adds type-2 entries, filed under "?" whether or not they have an
            // initial.
            if (bankType == 3) {
                //添加常用支付，其中的有type为2
                for (BankNode.BanksBean item : items) {
                    if (item.getType() == 2) {
                        SortModel sortModel = new SortModel(item.getType(), item.getName(), "?", item.getIcon());
                        sortModels.add(sortModel);
                    }
                }
            }

            for (BankNode.BanksBean item : items) {
                if (TextUtils.isEmpty(item.getInitial())) {
                    continue;
                }
                String sort = item.getInitial()
                        .substring(0, 1)
                        .toUpperCase();
                // A type-1 item is listed twice, once under "@" and once under its own letter. In
                // this loop type 0 goes under its letter, type 3 under "[", and all other types
                // are dropped.
                if (item.getType() == 1) {//热门 这里实际上就是type = 1
                    SortModel sortModel = new SortModel(item.getType(), item.getName(), "@", item.getIcon());
                    sortModels.add(sortModel);
                    SortModel sortModel2 = new SortModel(item.getType(), item.getName(), sort, item.getIcon());
                    sortModels.add(sortModel2);
                } else if (item.getType() == 0) {//类型为0

                    SortModel sortModel = new SortModel(item.getType(), item.getName(), sort, item.getIcon());
                    sortModels.add(sortModel);
                }
                else if (item.getType() == 3){//类型为3
                    SortModel sortModel = new SortModel(item.getType(), item.getName(), "[", item.getIcon());
                    sortModels.add(sortModel);
                }
            }
        }
        updateViewData();


    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        //排列List
        if (bankType == 4) {
            //网上银行不添加右侧ABCD... 所在索引
            sideBar.setVisibility(View.GONE);

        } else {

            // Only the mobile list is sorted; the online list keeps server order and hides the
            // side bar.
            PinyinComparator pinyinComparator = new PinyinComparator();
            Collections.sort(sortModels, pinyinComparator);
        }


        sortAdapter = new SortAdapter(this, sortModels, bankType);
        listView.setAdapter(sortAdapter);
        sideBar.updateLetter(sortModels);
    }


    /**
     * 右侧字母监听回调
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position;
        // First looks up the touched character as a section. On a miss it maps "#" to "@" and the
        // localized "other" label to "[", then retries with the string lookup; a second miss
        // leaves the list where it is.
        position = sortAdapter.getPositionForSection(s.charAt(0));

        if (position != -1) {
            listView.setSelection(position);
        } else {
            if ("#".equals(s)) {
                s = "@";
            }
            if (getResources().getString(R.string.bank_other).equals(s)) {
                s = "[";
            }
            position = sortAdapter.getPositionForSection(s);
            if (position != -1) {
                listView.setSelection(position);
            }

        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()){
            case 1037:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        SortModel sortModel = (SortModel) sortAdapter.getItem(i);
        String bankName = sortModel.getName();
        String bankPath = sortModel.getPath();
        if (isPickMode) {//为选择模式
            // Event 1080 carries the name, the icon path and the type back to the screen that
            // asked for a pick.
            RxBus.getDefault().send(new RxBusEvent(1080, bankName, bankPath, sortModel.getType()));//通知选中了哪个
            finish();
        } else {
            // Not picking: opens account creation with this list's bankType plus the chosen bank's
            // name, icon path and type.
            CreateWalletAccountActivity.startActivity(this, bankType, bankName, bankPath, sortModel.getType());
        }

    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }
}
