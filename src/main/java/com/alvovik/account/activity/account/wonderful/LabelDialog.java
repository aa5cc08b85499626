/*
 * Collects a labelled account entry in a dialog: a label title on the system keyboard, an amount
 * on a custom keypad that slides up from the bottom, a cost/income switch and an optional place
 * from a side panel. onCreate wires the views, starts location, loads the panel animations and
 * then fills the fields from accountBook, so setParams must come before the first show. Each
 * location fix starts a nearby search whose pages append to poiList, while text in the search
 * field swaps the list to input tips. Saving checks the label and a positive amount, writes them
 * into accountBook and hands it to the listener.
 */
package com.alvovik.account.activity.account.wonderful;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.LabelLbsAdapter;
import com.alvovik.account.base.ui.BaseDialog;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.GeoNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.util.MapClient;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.view.KeyBoardView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.List;

public class LabelDialog extends BaseDialog implements View.OnClickListener, KeyBoardView.NumClickListener {

    private EditText labelEdit;
    private EditText moneyEdit;
    private TextView typeTv;
    private TextView lbsTv;
    private RelativeLayout labelLayout;

    private KeyBoardView keyBoardView;
    /**
     * True while the custom keypad sits in its raised position; toggleKeyBoard and the label
     * field's focus listener flip it, and the slide ranges rely on it matching the view.
     */
    private boolean keyBoardShown = false;

    /**
     * Dialog root height, measured after layout by the runnable posted in adjustWidth and 0 until
     * then; the keypad slides between rootHeight (hidden) and rootHeight minus its own height
     * (shown).
     */
    private int rootHeight;
    /**
     * When false, saveLabel stamps the latitude and longitude given to setParams onto the label
     * node; in edit mode the existing position is kept.
     */
    private boolean editMode;
    private double latitude;
    private double longitude;
    private Activity activity;

    private RelativeLayout noteLayout;
    private RelativeLayout moneyLayout;
    private RelativeLayout lbsLayout;
    private View moneyLine;

    private RelativeLayout lbsRoot;
    private RecyclerView lbsRecyclerView;
    private EditText lbsInputEdit;
    private LabelLbsAdapter lbsAdapter;
    /**
     * Nearby results accumulated across pages for the current location; cleared on every location
     * fix.
     */
    private List<GeoNode> poiList = new ArrayList<>();
    private MapClient mapClient;
    /**
     * Last location fix, used as the centre for nearby paging and text queries; null until the
     * first fix arrives.
     */
    private GeoNode currentNode;

    private Animation leftOutAnim;
    private Animation rightInAnim;
    private Animation leftInAnim;
    private Animation rightOutAnim;

    private AccountBookNode accountBook;
    private CommonListener.OnLabelSuccessListener listener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_laber;
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return findViewById(R.id.root);
    }

    public LabelDialog(Activity activity_) {
        super(activity_);
        this.activity = activity_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adjustWidth finds every view and creates lbsAdapter, so it must run before initLocation,
        // whose callbacks fill that adapter, and before initData, which writes into the views.
        adjustWidth();
        initLocation();
        initAnimations();
        initData();
    }

    /**
     * Read by initData during onCreate, so it has to be called before the dialog is shown; a null
     * node makes initData create a new cost entry.
     */
    public void setParams(boolean editMode, AccountBookNode node,double latitude,double longitude){
        this.editMode = editMode;
        this.accountBook = node;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setListener(CommonListener.OnLabelSuccessListener listener){
        this.listener = listener;
    }

    private void adjustWidth() {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        // Posting defers the read until after layout; reading the height directly here would give
        // 0.
        root.post(new Runnable() {
            @Override
            public void run() {
                rootHeight = root.getHeight();
            }
        });

        labelLayout = (RelativeLayout) findViewById(R.id.labelRela);
        labelEdit = (EditText) findViewById(R.id.labelEdit);
        // The system keyboard opens on the label field when the dialog starts.
        KeyBoardUtils.openKeyboardDelayed(activity,labelEdit);
        moneyEdit = (EditText) findViewById(R.id.moneyTv);
        findViewById(R.id.typeSwitchRela).setOnClickListener(this);
        typeTv = (TextView) findViewById(R.id.typeTv);
        findViewById(R.id.lbsRela).setOnClickListener(this);
        lbsTv = (TextView) findViewById(R.id.lbsTv);
        findViewById(R.id.lbsClearRela).setOnClickListener(this);
        noteLayout = (RelativeLayout)findViewById(R.id.noteRela);
        moneyLayout = (RelativeLayout)findViewById(R.id.moneyRela);
        lbsLayout = (RelativeLayout)findViewById(R.id.lbsRela);
        moneyLine = findViewById(R.id.moneyLine);
        // Returning true consumes the touch, so the EditText never handles it itself. Focus is
        // moved by hand, and the focus listener then shows the custom keypad. If the field already
        // has focus, the keypad is shown directly.
        moneyEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moneyEdit.hasFocus() && !keyBoardShown) {
                    toggleKeyBoard();
                }
                labelEdit.clearFocus();
                moneyEdit.requestFocus();
                return true;
            }
        });
        moneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the keypad through toggleKeyBoard; the background then
                // depends on content: any text gives the translucent style, an empty field is
                // white while focused and color5 otherwise, with the divider line matched.
                if(hasFocus){
                    toggleKeyBoard();
                }
                if(!TextUtils.isEmpty(moneyEdit.getText().toString())){
                    moneyLayout.setBackgroundResource(R.drawable.wonderful_white_30_bg);
                    moneyLine.setBackgroundColor(activity.getResources().getColor(R.color.white_30));
                }else{
                    if(hasFocus){
                        moneyLayout.setBackgroundResource(R.drawable.wonderful_white_bg);
                        moneyLine.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }else{
                        moneyLayout.setBackgroundResource(R.drawable.wonderful_color5_bg);
                        moneyLine.setBackgroundColor(activity.getResources().getColor(R.color.color5));
                    }
                }
            }
        });
        labelEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && keyBoardShown) {//在键盘显示的情况下点击输入框，那么要先隐藏键盘，在弹出键盘
                    AnimatorUtil.pushOutAnimator(keyBoardView, rootHeight - keyBoardView.getKeyBoardHeight(), rootHeight);
                    keyBoardShown = false;
                }
                // Same background rules as the amount field, without a divider line.
                if(!TextUtils.isEmpty(labelEdit.getText().toString())){
                    labelLayout.setBackgroundResource(R.drawable.wonderful_white_30_bg);
                }else{
                    if(hasFocus){
                        labelLayout.setBackgroundResource(R.drawable.wonderful_white_bg);
                    }else{
                        labelLayout.setBackgroundResource(R.drawable.wonderful_color5_bg);
                    }
                }
            }
        });
        keyBoardView = (KeyBoardView) findViewById(R.id.keyBoardView);
        keyBoardView.setNumClickListener(this);
        findViewById(R.id.successTv).setOnClickListener(this);
        findViewById(R.id.cancleimg).setOnClickListener(this);

        lbsRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        lbsRecyclerView.setLayoutManager(new WrapContentLinLayoutManage(activity));
        lbsAdapter = new LabelLbsAdapter(activity,null);
        lbsAdapter.setEnableLoadMore(true);
        lbsRecyclerView.setAdapter(lbsAdapter);
        lbsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While search text is present the list holds input tips, which have no further
                // pages, so paging requests are ignored.
                if(lbsInputEdit.getText().toString().length() > 0){
                    return;
                }
                // The next nearby page arrives through onPoiSearched and is appended to poiList.
                mapClient.nearQueryNextPager(currentNode);
            }
        });

        lbsRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Picks from whatever the adapter shows at the time, nearby results or input tips,
                // then slides back to the form.
                GeoNode node = lbsAdapter.getData().get(position);
                accountBook.setGeoNode(node);
                if(accountBook.getGeoNode() != null){
                    lbsTv.setText(accountBook.getGeoNode().getName());
                }
                hideLbsPanel();
            }
        });

        lbsRoot = (RelativeLayout)findViewById(R.id.lbsRoot);
        findViewById(R.id.lbsCancelTv).setOnClickListener(this);

        lbsInputEdit = (EditText)findViewById(R.id.lbsInputEdit);
        lbsInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text ends paging for the tip list, and clearing the text turns paging back
                // on; a query with the trimmed text and the last fix is sent on every change.
                if(s.toString().length() > 0){
                    lbsAdapter.loadMoreEnd(false);
                }else{
                    lbsAdapter.setEnableLoadMore(true);
                }
                mapClient.poiQuery(currentNode,s.toString().trim());
            }
        });

    }

    private void initAnimations(){
        leftOutAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_left_out);
        rightInAnim = AnimationUtils.loadAnimation(activity,R.anim.anim_right_in);
        leftInAnim = AnimationUtils.loadAnimation(activity,R.anim.anim_left_in);
        rightOutAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_right_out);
        // The four animations run in pairs from showLbsPanel and hideLbsPanel; these listeners
        // show each panel as it starts sliding in and hide it once it has slid out.
        leftOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                labelLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rightInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lbsRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                lbsRoot.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        leftInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                labelLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initLocation(){
        mapClient = new MapClient(activity);
        mapClient.setLocationListener(new MapClient.OnMapListener() {
            @Override
            public void onLocationChanged(GeoNode node) {
                // Every location update replaces currentNode, clears poiList and starts a new
                // nearby query whose results are appended to it.
                currentNode = node;
                poiList.clear();
                mapClient.nearQuery(node);
            }

            @Override
            public void onPoiSearched(List<GeoNode> poiNodes) {
                if(poiNodes != null){
                    // poiList grows across pages and is cleared on each location update. A null
                    // result adds nothing but still ends the loading state.
                    poiList.addAll(poiNodes);
                }
                // Ends the footer's loading state only while a load-more is in progress.
                if(lbsAdapter.isLoading()){
                    lbsAdapter.loadMoreComplete();
                }
                lbsAdapter.setParams(poiList);
            }

            @Override
            public void onGetInputtips(List<GeoNode> tips) {
                // Input tips replace the list and paging is ended, so scrolling to the bottom
                // requests nothing more.
                lbsAdapter.setParams(tips);
                lbsAdapter.loadMoreEnd(true);
            }

            @Override
            public void onGetInputtipsFailed() {
                // On a failed tip lookup the accumulated nearby results are shown again.
                lbsAdapter.setParams(poiList);
            }
        });
        // Started after the listener is set, so the first fix reaches onLocationChanged.
        mapClient.startLocation();
    }

    /**
     * The dialog is made anew for each label, so its location client is released once it is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mapClient.stopLocation();
    }

    private void initData() {

        // With no node from setParams, a new cost entry is created and stamped with the current
        // time.
        if(accountBook == null){
            accountBook = new AccountBookNode();
            accountBook.setMoney_type(0);
            accountBook.getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        }

        typeTv.setText(accountBook.getMoney_type() == 0 ? R.string.type_cost : R.string.type_income);

        labelEdit.setText(accountBook.getLabelNode().getLabelTitle());
        // Puts the cursor after any existing title.
        labelEdit.setSelection(labelEdit.getText().toString().length());

        if(accountBook.getGeoNode() != null){
            lbsTv.setText(accountBook.getGeoNode().getName());
            lbsLayout.setBackgroundResource(R.drawable.wonderful_white_bg);
        }

        // An empty amount or "0" leaves the field blank; otherwise the display form goes in the
        // field and the raw string seeds the keypad, so further keys extend it. For example "12.5"
        // shows as showMoneyAdd("12.5") and the keypad continues from "12.5".
        if(!TextUtils.isEmpty(accountBook.getMoney()) && !"0".equals(accountBook.getMoney())){
            moneyEdit.setText(ArithUtil.showMoneyAdd(accountBook.getMoney()));
            keyBoardView.setInitVaule(accountBook.getMoney());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancleimg:
                // The system keyboard is closed against the label field before the dialog goes
                // away.
                KeyBoardUtils.closeKeyboard(activity,labelEdit);
                closeDialog();
                break;
            case R.id.lbsCancelTv:
                hideLbsPanel();
                break;
            case R.id.lbsClearRela:
                clearLbs();
                break;
            case R.id.lbsRela:
                showLbsPanel();
                break;
            case R.id.successTv:
                KeyBoardUtils.closeKeyboard(activity,labelEdit);
                saveLabel();
                break;
            case R.id.typeSwitchRela:
                toggleMoneyType();
                break;
        }
    }

    // money type: 0 = cost, 1 = income
    private void toggleMoneyType() {
        // 0 becomes 1 and any other value becomes 0; the keypad is told the new type before the
        // type text changes.
        if (accountBook.getMoney_type() == 0) {
            accountBook.setMoney_type(1);
        } else {
            accountBook.setMoney_type(0);
        }
        keyBoardView.updateModel(accountBook.getMoney_type());
        typeTv.setText(accountBook.getMoney_type() == 0 ? R.string.type_cost : R.string.type_income);
    }

    private void clearLbs() {
        // Clears both the place text and the geo node, so a later save carries no place.
        accountBook.setLbs("");
        accountBook.setGeoNode(null);
        lbsTv.setText("");
        lbsLayout.setBackgroundResource(R.drawable.wonderful_white_30_bg);
    }

    private void toggleKeyBoard() {
        // A call within the fast-click window is dropped, leaving keyBoardShown unchanged.
        if(ScreenUtils.isFastClick()){
            return;
        }

        if (!keyBoardShown) {
            // The system keyboard is closed first so the two never overlap; focus then moves to
            // the amount field with the cursor at the end.
            KeyBoardUtils.closeKeyboard(activity,labelEdit);
            AnimatorUtil.pushInAnimator(keyBoardView, rootHeight, rootHeight - keyBoardView.getKeyBoardHeight());
            labelEdit.clearFocus();
            moneyEdit.requestFocus();
            moneyEdit.setSelection(moneyEdit.getText().length());
            keyBoardShown = true;
        } else {
            // Slides back from the shown position down to rootHeight.
            AnimatorUtil.pushOutAnimator(keyBoardView, rootHeight - keyBoardView.getKeyBoardHeight(), rootHeight);
            keyBoardShown = false;
        }

    }

    @Override
    public void numClick(String money) {
        // The keypad hands over the whole amount string, not a single key, so the text is replaced
        // and the cursor moved to the end.
        moneyEdit.setText(money);
        moneyEdit.setSelection(moneyEdit.getText().length());
    }

    @Override
    public void okClick() {
        // OK on the keypad goes through toggleKeyBoard, so it is subject to the same fast-click
        // guard.
        toggleKeyBoard();
    }

    private void saveLabel() {

        String label = labelEdit.getText().toString().trim();

        // An empty or blank label shakes the label field and stops the save.
        if(TextUtils.isEmpty(label)){
            AnimatorUtil.jitterView(labelEdit);
            return;
        }

        accountBook.getLabelNode().setLabelTitle(label);

        String money = moneyEdit.getText().toString().trim();

        try{
            // The float parse only validates; the trimmed text is what gets stored. "0" and "-3"
            // are rejected by the check below, "" and "abc" by the NumberFormatException, and
            // "12.50" is stored as "12.50".
            float moneyValue = Float.parseFloat(money);
            if(moneyValue <= 0){
                AnimatorUtil.jitterView(moneyEdit);
                return;
            }

            accountBook.setMoney(money);
            if(!editMode){
                accountBook.getLabelNode().setLabelX(latitude);
                accountBook.getLabelNode().setLabelY(longitude);
            }
            // With no listener set, the entry is updated but the dialog stays open.
            if(listener != null){
                listener.onLabelSuccess(accountBook);
                closeDialog();
            }
        }catch (NumberFormatException e){
            AnimatorUtil.jitterView(moneyEdit);
        }
    }

    /**
     * The form slides out to the left while the place panel slides in from the right; visibility
     * is set by the listeners in initAnimations.
     */
    private void showLbsPanel(){
        labelLayout.startAnimation(leftOutAnim);
        lbsRoot.startAnimation(rightInAnim);
    }

    /**
     * Reverse of showLbsPanel: the place panel slides out right and the form slides back in from
     * the left.
     */
    private void hideLbsPanel(){
        lbsRoot.startAnimation(rightOutAnim);
        labelLayout.startAnimation(leftInAnim);
    }

}
