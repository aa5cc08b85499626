/*
 * Builds the card shown when a bill is shared: it inflates one of three layouts chosen by
 * alignment, fills it from an AccountBookNode, and recolors it by palette. setBillGravity is the
 * only path that inflates and binds, while setBookNode only stores the node, so the node must be
 * set before the gravity for its data to appear. setBillColor and setShowMoney update child views
 * of the current layout, so they require setBillGravity to have run first. The note and photo area
 * is handed to BillShareImageView with the same gravity value.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;

/**
 * Description: 账单分享的内容控件
 */
public class BillShareContentView extends RelativeLayout {
    /**
     * Alignment values for setBillGravity; any value other than LEFT or RIGHT inflates the center
     * layout.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;


    /**
     * Palette values for setBillColor; color1 and color2 produce identical styling in applyColors,
     * color3 switches to white text, and any other value leaves colors as inflated.
     */
    public static final int color1 = 0;
    public static final int color2 = 1;
    public static final int color3 = 2;

    private Context context;
    /**
     * Starts at -1, which matches no alignment constant, so the first setBillGravity call always
     * passes the equality check and inflates a layout.
     */
    private int billGravity = -1;
    /**
     * Because setBillColor returns early on an unchanged value, calling setBillColor(color1) first
     * changes nothing; the palette is still applied by bindData.
     */
    private int billColor = color1;
    private boolean showMoney = true;

    /**
     * Replaced, together with every child reference below, each time the gravity changes.
     */
    private View billLayout;

    private RelativeLayout rootLayout;
    /**
     * 页面的各个控件
     */
    private TextView typeNameView;//账单类型
    private TextView moneyView;//账单金额
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView userNameView;//用户昵称
    private TextView dateView;//账单日期
    private ImageView lineView;
    private RelativeLayout noteLayout;
    private ImageView noteImage;
    private TextView noteView;//账单备注
    private RelativeLayout imageLayout;
    private BillShareImageView shareImagesView;//放图片的控件


    /**
     * Read only by bindData, so a node set after the gravity is not shown until the gravity
     * changes.
     */
    private AccountBookNode bookNode;


    public BillShareContentView(Context context) {
        this(context, null);
    }

    public BillShareContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillShareContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 设置账单的显示位置
     */
    public void setBillGravity(int billGravity) {
        // An unchanged gravity skips both re-inflating and re-binding.
        if (this.billGravity == billGravity) {
            return;
        }
        this.billGravity = billGravity;
        //添加对应的显示界面
        inflateLayout();
        //初始化内容
        bindData();
    }

    public void setBillColor(int billColor) {
        if (this.billColor == billColor) {
            return;
        }
        this.billColor = billColor;
        applyColors();
    }

    /**
     * No early return here, so the visibility is reapplied on every call.
     */
    public void setShowMoney(boolean showMoney) {
        this.showMoney = showMoney;
        updateMoneyVisibility();
    }

    public void setBookNode(AccountBookNode bookNode) {
        this.bookNode = bookNode;
    }


    /**
     * 添加对应的显示界面
     */
    private void inflateLayout() {
        int layoutId;
        if (billGravity == LEFT) {
            layoutId = R.layout.bill_share_left;
        } else if (billGravity == RIGHT) {
            layoutId = R.layout.bill_share_right;
        } else {
            layoutId = R.layout.bill_share_center;
        }
        // Inflated with no parent and attached below; each ID looked up next must exist in all
        // three layouts.
        billLayout = View.inflate(context, layoutId, null);
        rootLayout = (RelativeLayout) billLayout.findViewById(R.id.root);
        typeNameView = (TextView) billLayout.findViewById(R.id.typeNameTv);
        moneyView = (TextView) billLayout.findViewById(R.id.moneyTv);
        leftImage = (ImageView) billLayout.findViewById(R.id.leftImg);
        rightImage = (ImageView) billLayout.findViewById(R.id.rightImg);
        userNameView = (TextView) billLayout.findViewById(R.id.userNameTv);
        dateView = (TextView) billLayout.findViewById(R.id.dateTv);
        lineView = (ImageView) billLayout.findViewById(R.id.line);
        noteLayout = (RelativeLayout) billLayout.findViewById(R.id.noteRela);
        noteImage = (ImageView) billLayout.findViewById(R.id.noteImg);
        noteView = (TextView) billLayout.findViewById(R.id.noteTv);
        imageLayout = (RelativeLayout) billLayout.findViewById(R.id.imageRela);
        shareImagesView = (BillShareImageView) billLayout.findViewById(R.id.shareImages);

        // Removing the previous layout keeps exactly one card as this view's child.
        this.removeAllViews();
        this.addView(billLayout);
    }

    /**
     * 初始化界面数据，必须是inflateLayout()方法之后才能进行此操作
     */
    private void bindData() {
        // With no node, the layout keeps its inflated texts, and colors and money visibility are
        // not applied either, since the calls at the end are skipped.
        if (bookNode == null) {
            return;
        }
        if (bookNode.getTypeNode() != null) {
            typeNameView.setText(bookNode.getTypeNode().getTypeName());
            // A money_type of 0 adds a minus sign: money_type 0 gives "￥-" followed by
            // ArithUtil.showMoney of the amount, any other type gives "￥" and the amount; type
            // name and amount are set only when a type node exists.
            moneyView.setText("￥" + ((bookNode.getMoney_type() == 0) ? "-" : "")
                    + ArithUtil.showMoney(bookNode.getMoney()));
        }
        // The name comes from the shared PeopleNodeManager user, not from the bill.
        userNameView.setText(PeopleNodeManager.getInstance().getUserNode().getUsername());
        // The record's timestamp is formatted with the ymd_pattern string resource.
        dateView.setText(CalendarUtil.getStringDate(bookNode.getRecordNode().getYmd_hms()
                , context.getString(R.string.ymd_pattern)));
        //账单备注和图片
        if (TextUtils.isEmpty(bookNode.getNote()) && (bookNode.getPhotoPaths() == null
                || bookNode.getPhotoPaths().size() == 0)) {
            // With neither a note nor photos, the divider, note row and image area are hidden
            // together.
            lineView.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        } else {
            // Otherwise the note row depends only on the note; the divider and image area keep
            // their inflated visibility.
            if (TextUtils.isEmpty(bookNode.getNote())) {
                noteLayout.setVisibility(View.GONE);
            } else {
                noteLayout.setVisibility(View.VISIBLE);
                noteView.setText(bookNode.getNote());
            }
            //显示图片
            shareImagesView.setBillGravity(billGravity);
            shareImagesView.setBookNode(bookNode);
        }

        // The freshly inflated views carry layout defaults, so palette and money visibility are
        // reapplied after every bind.
        applyColors();
        updateMoneyVisibility();
    }

    /**
     * Sets text colors and drawables on the current layout's views for the chosen palette.
     */
    private void applyColors() {
        if (billColor == color1) {
            typeNameView.setTextColor(getResources().getColor(R.color.bill_share_line1));
            moneyView.setTextColor(getResources().getColor(R.color.bill_share_line1));
            leftImage.setImageResource(R.drawable.bill_share_lingxing_1);
            rightImage.setImageResource(R.drawable.bill_share_lingxing_1);
            userNameView.setTextColor(getResources().getColor(R.color.bill_share_line1_66));
            dateView.setTextColor(getResources().getColor(R.color.bill_share_line1_66));
            lineView.setBackgroundResource(R.drawable.bill_share_line_type1);
            noteImage.setImageResource(R.drawable.bill_share_note1);
            noteView.setTextColor(getResources().getColor(R.color.bill_share_line1));
        } else if (billColor == color2) {
            typeNameView.setTextColor(getResources().getColor(R.color.bill_share_line1));
            moneyView.setTextColor(getResources().getColor(R.color.bill_share_line1));
            leftImage.setImageResource(R.drawable.bill_share_lingxing_1);
            rightImage.setImageResource(R.drawable.bill_share_lingxing_1);
            userNameView.setTextColor(getResources().getColor(R.color.bill_share_line1_66));
            dateView.setTextColor(getResources().getColor(R.color.bill_share_line1_66));
            lineView.setBackgroundResource(R.drawable.bill_share_line_type1);
            noteImage.setImageResource(R.drawable.bill_share_note1);
            noteView.setTextColor(getResources().getColor(R.color.bill_share_line1));
        } else if (billColor == color3) {
            typeNameView.setTextColor(getResources().getColor(R.color.white));
            moneyView.setTextColor(getResources().getColor(R.color.white));
            leftImage.setImageResource(R.drawable.bill_share_lingxing_3);
            rightImage.setImageResource(R.drawable.bill_share_lingxing_3);
            userNameView.setTextColor(getResources().getColor(R.color.white_50));
            dateView.setTextColor(getResources().getColor(R.color.white_50));
            lineView.setBackgroundResource(R.drawable.bill_share_line_type3);
            noteImage.setImageResource(R.drawable.bill_share_note3);
            noteView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void updateMoneyVisibility() {
        moneyView.setVisibility(showMoney ? VISIBLE : GONE);
    }
}
