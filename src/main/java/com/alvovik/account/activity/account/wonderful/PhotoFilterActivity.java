/*
 * Shows a photo or a video cover with a filter and lets the user place a label on it, building up
 * an AccountBookNode that is saved through PhotoFilterPresenter. The static starters either build
 * a new node (start_type false) or pass an existing one for editing (start_type true). onCreate
 * reads the intent, creates the presenter, binds the views and loads the media, in that order,
 * because the views receive both the presenter and bookNode. The presenter calls back through the
 * contract methods. RxBus event 1069 brings note text back from WonderfulNoteActivity, and event
 * 1070 triggers the save.
 */
package com.alvovik.account.activity.account.wonderful;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.VideoAttachment;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.presenter.PhotoFilterPresenter;
import com.alvovik.account.presenter.contract.PhotoFilterContract;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.view.wonderful.FilterImageVideo;
import com.alvovik.account.view.wonderful.LabelBillView;
import com.alvovik.account.view.wonderful.LabelFilterView;
import com.alvovik.account.view.wonderful.LabelOverLayout;
import com.alvovik.account.view.wonderful.LabelView;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class PhotoFilterActivity extends BaseActivity implements View.OnClickListener, PhotoFilterContract.IPhotoFilterView {

    /**
     * Clicking this view reopens the label dialog in edit form (true, zero coordinates) instead of
     * at a touched point.
     */
    private LabelView labelView;

    private FilterImageVideo filterImage;
    private RelativeLayout labelRoot;
    private TextView labelHintText;
    private RelativeLayout labelHintLayout;
    private LabelOverLayout labelOverLayout;
    private LabelFilterView labelFilterView;
    private LabelBillView labelBillView;

    private PhotoFilterPresenter presenter;
    /**
     * The record being built or edited. updateLabelView replaces it with the node the presenter
     * returns, and call() and the dialog methods always read the current field.
     */
    private AccountBookNode bookNode;
    /**
     * Passed to presenter.successWonderful so the save step can tell a new record from an edit.
     */
    private boolean startType = false; //true 编辑 false 新增

    /**
     * New photo record: money type 0, the current time, a one-element photo path list, and a label
     * with wonder-note type 0 and label type 1.
     */
    public static void startActivity(Context context, String imgPath) {
        Intent intent = new Intent(context, PhotoFilterActivity.class);
        intent.putExtra("start_type", false);
        AccountBookNode node = new AccountBookNode();
        node.setMoney_type(0);
        node.getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        List<String> list = new ArrayList<>();
        list.add(imgPath);
        node.setPhotoPaths(list);
        LabelNode labelNode = new LabelNode();
        labelNode.setWonderNoteType(0);
        labelNode.setLabelType(1);
        node.setLabelNode(labelNode);
        intent.putExtra("object", node);
        context.startActivity(intent);
    }

    /**
     * New video record, like the photo starter, but the cover and video paths go into a
     * VideoAttachment and the wonder-note type is 1.
     */
    public static void startActivity(Context context, String imgPath, String videoPath) {
        Intent intent = new Intent(context, PhotoFilterActivity.class);
        intent.putExtra("start_type", false);
        AccountBookNode node = new AccountBookNode();
        node.setMoney_type(0);
        node.getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        VideoAttachment videoAttachment = new VideoAttachment();
        videoAttachment.setCoverUrl(imgPath);
        videoAttachment.setVideoUrl(videoPath);
        node.setVideoAtt(videoAttachment);
        LabelNode labelNode = new LabelNode();
        labelNode.setWonderNoteType(1);
        labelNode.setLabelType(1);
        node.setLabelNode(labelNode);
        intent.putExtra("object", node);
        context.startActivity(intent);
    }

    /**
     * Edit mode: the existing node is passed unchanged, and initViewData then shows its label
     * straight away if it has one.
     */
    public static void startActivity(Context context, AccountBookNode bookNode) {
        Intent intent = new Intent(context, PhotoFilterActivity.class);
        intent.putExtra("start_type", true);
        intent.putExtra("object", bookNode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run first, because initView reads bookNode.getLabelNode(). initPresenter
        // must come before initView, because initView hands the presenter to labelFilterView and
        // labelBillView.
        initIntent();
        initPresenter();
        initView();
        initViewData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new PhotoFilterPresenter(this, this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        startType = intent.getBooleanExtra("start_type", false);
        bookNode = (AccountBookNode) intent.getSerializableExtra("object");
        // Fallback when the extra is missing: a bare node with money type 0 and the current time,
        // and no label node set here.
        if (null == bookNode) {
            bookNode = new AccountBookNode();
            bookNode.setMoney_type(0);
            bookNode.getRecordNode().setYmd_hms(CalendarUtil.getNowTimeMillis());
        }
    }

    @Override
    public void initView() {
        super.initView();
        filterImage = findViewById(R.id.filterImg);
        labelOverLayout = findViewById(R.id.labelOverLayout);
        labelOverLayout.setLabelNode(bookNode.getLabelNode());

        labelView = findViewById(R.id.labelView);
        labelView.setClickListener(this);

        labelRoot = findViewById(R.id.labelRoot);
        // Touching the empty label area opens the label dialog at the touched point, converted to
        // fractions by showLabelDialogAt.
        labelRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onTouch fires for every event of a gesture, so the dialog opens only on the down
                // event and when isFastClick() reports false. Returning true consumes the whole gesture.
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN && !ScreenUtils.isFastClick()){
                    showLabelDialogAt(event.getX(), event.getY());
                }
                return true;
            }
        });
        labelHintText = findViewById(R.id.labelHintTv);
        labelHintLayout = findViewById(R.id.labelHintRela);
        labelHintLayout.setOnClickListener(this);

        labelFilterView = findViewById(R.id.labelFilterView);
        labelFilterView.setPresenter(presenter);
        labelFilterView.setBookNode(bookNode);

        labelBillView = findViewById(R.id.labelBillView);
        labelBillView.setPresenter(presenter);
        labelBillView.setBookNode(bookNode);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        final RelativeLayout dataRela = findViewById(R.id.dataRela);
        // Posting defers the work until after layout, so dataRela reports its measured size; read
        // directly in onCreate, the width and height would still be 0.
        dataRela.post(new Runnable() {
            @Override
            public void run() {
                filterImage.setZoomWH(dataRela.getWidth(), dataRela.getHeight());
                presenter.loadOriginalResource(filterImage, bookNode);
            }
        });
        // Only when editing a node that already has a label is the label shown at once and the
        // touch area hidden.
        if (startType && null != bookNode.getLabelNode()) {
            updateLabelView(bookNode);
        }
    }

    @Override
    public void updateFilterBitmap(Bitmap bitmap) {
        filterImage.updateFilterBitmap(bitmap);
    }

    @Override
    public void updateLabelView(AccountBookNode bookNode) {
        this.bookNode = bookNode;
        // Hiding labelRoot stops new touch placement once a label exists; further changes go
        // through the labelView click.
        labelRoot.setVisibility(View.GONE);
        labelView.setBookNode(bookNode);
        labelOverLayout.setLabelNode(bookNode.getLabelNode());
        labelFilterView.setNextImgAlpha(1f);
    }

    @Override
    public LabelBillView getLabelBillView() {
        return labelBillView;
    }

    @Override
    public LabelFilterView getLabelFilterView() {
        return labelFilterView;
    }

    @Override
    public LabelView getLabelView() {
        return labelView;
    }

    @Override
    public LabelOverLayout getLabelOverLayout() {
        return labelOverLayout;
    }

    @Override
    public TextView getLabelHintTv() {
        return labelHintText;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it cached for this screen.
        presenter.clearCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.labelHintRela:
                // The hint is placed from the hint layout's own position within its parent, not
                // from a touch point.
                showLabelDialogAt(v.getX(), v.getY());
                break;
            case R.id.labelView:
                // Unlike showLabelDialogAt, this passes true and zero coordinates.
                presenter.showLabelDialog(true, bookNode, 0.0, 0.0);
                break;
        }
    }

    /**
     * Turns a pixel position into a fraction of labelRoot's size using ArithUtil.div with 4. For
     * example, x = 540 on a 1080-wide root gives 0.5, so the stored position does not depend on
     * pixel size.
     */
    private void showLabelDialogAt( float x, float y ){
        int w = labelRoot.getWidth();
        int h = labelRoot.getHeight();
        // Before layout the size is 0, so it falls back to the screen width, and to the screen
        // height minus 167dp. This keeps the divisor from being zero.
        if(w == 0){
            w = ScreenUtils.getScreenWidth(this);
        }
        if(h == 0){
            h = ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 167f);
        }
        presenter.showLabelDialog(false, bookNode, Double.valueOf(ArithUtil.div(x, w, 4)), Double.valueOf(ArithUtil.div(y, h, 4)));
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Event 1069 carries the trimmed note from WonderfulNoteActivity. It is stored on
        // bookNode, and the bill view is refreshed to show it. Event 1070 hands the node to the
        // presenter to save.
        switch (event.getId()) {
            case 1069:
                bookNode.setNote((String) event.getObject());
                labelBillView.updateNote();
                break;
            case 1070:
                presenter.successWonderful(startType, bookNode);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause and resume lifecycle to the filter view.
        filterImage.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        filterImage.onResume();
    }

    @Override
    public BarConfig.PageStyle pageScreenType(){
        return BarConfig.PageStyle.FULLSCREEN;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_filter;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

}
