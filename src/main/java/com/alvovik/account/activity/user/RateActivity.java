/*
 * Shows a base currency with an amount field above a list of the user's chosen currencies, and
 * RateAdapter converts the typed amount for each row. RatePresenter fetches rates and calls
 * updateAdapterView on success or updateErrorView on failure. Success hides the error panel and
 * redraws from what ExchangeRateUtil has stored. updateViewData loads the base currency before the
 * selected list because the list is built with the base price. Tapping a row makes it the base
 * currency, the title's edit text opens RateSelectorActivity, and bus event 1055 reloads both
 * parts after the selection changes.
 */
package com.alvovik.account.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.RateAdapter;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.node.ExchangeRateNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.presenter.RatePresenter;
import com.alvovik.account.presenter.contract.RateContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.ExchangeRateUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 汇率首页
 *
 */
public class RateActivity extends BaseActivity implements View.OnClickListener, RateContract.IRateView {
    /**
     * Created in initPresenter with this activity as both the context and the view callback.
     * initData uses it, so initPresenter must run first.
     */
    private RatePresenter presenter;

    private ImageView basicIcon;
    private TextView basicName;
    private TextView basicSymbol;
    private RecyclerView rateList;
    private EditText basicInput;
    private TextView updateTimeText;
    private RelativeLayout netErrorLayout;

    private RateAdapter rateAdapter;

    /**
     * Re-read from ExchangeRateUtil on each reload. Its price is the rate given to the adapter,
     * both in setParams and on every text change.
     */
    private ExchangeRateNode.ListsBean basicCurrency;
    /**
     * This is the same list handed to the adapter, so a row position from the click listener
     * indexes straight into it.
     */
    private List<ExchangeRateNode.ListsBean> selectedRates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        initTitleBar();
        initView();
        initData();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new RatePresenter(this,this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rate;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setTitle(R.string.mine_rate)
                .setRightText(R.string.edit)
                .setRightTextClick(this);
    }

    @Override
    public void initView() {
        super.initView();
        basicIcon = (ImageView) findViewById(R.id.basic_icon);
        basicName = (TextView) findViewById(R.id.basic_name);
        basicSymbol = (TextView) findViewById(R.id.basic_symbol);
        updateTimeText = (TextView) findViewById(R.id.update_time);

        rateList = (RecyclerView) findViewById(R.id.recyclerView);
        rateList.setLayoutManager(new WrapContentLinLayoutManage(this));
        // The adapter starts empty until loadSelectedRates calls setParams.
        rateAdapter = new RateAdapter(this, null);
        rateList.setAdapter(rateAdapter);

        basicInput = (EditText) findViewById(R.id.basic_input);
        // Places the cursor after any preset text.
        basicInput.setSelection(basicInput.getText().toString().length());
        KeyBoardUtils.setInputFilter(basicInput);

        netErrorLayout = (RelativeLayout) findViewById(R.id.netErrorRela);

        findViewById(R.id.tv).setOnClickListener(this);
        basicInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit recomputes every row from the raw text and the base currency's price.
                // updateViewData in onCreate sets basicCurrency before the user can type.
                rateAdapter.updateBasicMoney(editable.toString(), basicCurrency.getPrice());
            }
        });
        rateList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(RateActivity.this, "switch_basic_rate");
                // Stores the tapped currency's name as the new base symbol. updateViewData then
                // reloads the header and the list from storage.
                ExchangeRateUtil.putBasicSymbol(RateActivity.this, selectedRates.get(position).getName());
                updateViewData();
            }
        });
        rateList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the list closes the keyboard. Returning false lets the touch still
                // reach the RecyclerView and its item click listener.
                KeyBoardUtils.closeKeyboard(RateActivity.this, RateActivity.this.getCurrentFocus());
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        presenter.getExchangeRateData();
    }

    @Override
    public void updateViewData() {
        super.updateViewData();

        // The label is the rate_update_time prefix plus the stored time. For today it adds the
        // today string, two spaces and the hs_pattern time; otherwise it adds the full
        // point_pattern_hs date.
        long updateTime = ExchangeRateUtil.getUpdateTime(this);
        String showText = getString(R.string.rate_update_time);
        if (CalendarUtil.isToday(updateTime)) {
            showText += (getString(R.string.today) + "  " + CalendarUtil.format2String(updateTime, getString(R.string.hs_pattern)));
        } else {
            showText += CalendarUtil.format2String(updateTime, getString(R.string.point_pattern_hs));
        }
        updateTimeText.setText(showText);

        // The order matters, because loadSelectedRates reads basicCurrency.getPrice().
        loadBasicCurrency();
        loadSelectedRates();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                startActivity(new Intent(this, RateSelectorActivity.class));
                break;
            // The tv view asks for the rates again, and the result comes back through
            // updateAdapterView or updateErrorView.
            case R.id.tv:
                presenter.getExchangeRateData();
                break;
        }
    }

    private void loadBasicCurrency() {
        basicCurrency = ExchangeRateUtil.getBasicCurrency(this);
        ImageLoadUtil.load(FApplication.appContext,basicCurrency.getBig_icon_url(),basicIcon);
        basicName.setText(basicCurrency.getTitle());
        basicSymbol.setText("(" + basicCurrency.getName() + ")");
    }

    private void loadSelectedRates() {
        selectedRates = ExchangeRateUtil.getSelectExchangeRateData(this);
        // Passes the current trimmed amount so the list keeps converting what is already typed.
        rateAdapter.setParams(selectedRates, basicInput.getText().toString().trim(), basicCurrency.getPrice());
    }

    @Override
    public void updateAdapterView() {
        netErrorLayout.setVisibility(View.GONE);
        updateViewData();
    }

    @Override
    public void updateErrorView() {
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void call(RxBusEvent msgEvent) {
        super.call(msgEvent);
        switch (msgEvent.getId()) {
            case 1055:// 更新汇率列表
                loadBasicCurrency();
                loadSelectedRates();
                break;
        }
    }
}
