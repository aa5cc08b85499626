/*
 * Shows the outcome of a phone top-up in one of two modes, chosen by the int extra "object". Mode
 * 0 renders a just-finished payment from a PhoneChargePayNode. Mode 1 renders a stored order from
 * a ChargeListNode.ListBean, whose status picks the failed, in-progress or succeeded layout.
 * initIntent must run before initTitleBar and updateViewData, because both branch on chargeType
 * and the payload. Leaving through the title back icon or the bottom button first writes a
 * successful mode-0 payment into the account book, and tapping the order row copies the order
 * number to the clipboard.
 */
package com.alvovik.account.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ChargeListNode;
import com.alvovik.account.base.net.net.node.PhoneChargePayNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.db.storage.AccountTypeStorage;
import com.alvovik.account.node.LaunchNode;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 话费充值结果页面
 *
 */
@Deprecated
public class PhoneChargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView phoneNumText;
    private TextView phoneAmountText;
    private TextView phoneMoneyText;
    private ImageView successImage;
    private TextView hintOneText;
    private TextView hintTwoText;
    private TextView orderText;
    private TextView phoneDateText;
    private TextView successButton;

    /**
     * 0 for a payment result and 1 for an order record. It is read from the "object" extra and
     * defaults to 0 when the extra is absent.
     */
    private int chargeType;
    /**
     * Set only in mode 0. It stays null when the page is started through the one-argument
     * startActivityPay, which makes the page show the failure layout and skips saving.
     */
    private PhoneChargePayNode payNode;
    /**
     * Set only in mode 1. Its status drives the switch in updateViewData, and its order_sn is what
     * the order row copies.
     */
    private ChargeListNode.ListBean orderBean;

    /**
     * Starts mode 0 with no payment payload, so updateViewData takes the payNode == null branch
     * and shows the failure state.
     */
    public static void startActivityPay(Context context) {
        Intent intent = new Intent(context, PhoneChargeSuccessActivity.class);
        intent.putExtra("object", 0);
        context.startActivity(intent);
    }

    /**
     * Starts mode 0 with the payment payload under "object2", passed as a Serializable extra.
     */
    public static void startActivityPay(Context context, PhoneChargePayNode payNode) {
        Intent intent = new Intent(context, PhoneChargeSuccessActivity.class);
        intent.putExtra("object", 0);
        intent.putExtra("object2", payNode);
        context.startActivity(intent);
    }

    /**
     * Starts mode 1 with an order entry. It reuses the same "object2" key, and the "object" value
     * tells the two payload types apart.
     */
    public static void startActivityOrder(Context context, ChargeListNode.ListBean listBean) {
        Intent intent = new Intent(context, PhoneChargeSuccessActivity.class);
        intent.putExtra("object", 1);
        intent.putExtra("object2", listBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent goes first because the title and the view data both depend on chargeType and
        // the payload.
        initIntent();
        initTitleBar();
        initView();
        updateViewData();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();

        Intent intent = getIntent();
        // Any value other than 0 or 1 leaves both payloads null.
        chargeType = intent.getIntExtra("object", 0);
        if(chargeType == 0){
            payNode = (PhoneChargePayNode) intent.getSerializableExtra("object2");
        }else if(chargeType == 1){
            orderBean = (ChargeListNode.ListBean) intent.getSerializableExtra("object2");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_charge_success;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title follows the mode: payment result for 0 and order result otherwise. The left
        // icon's click is handled in this activity's onClick.
        new TitleBarBuilder(this)
                .setTitle(chargeType == 0 ? R.string.charge_pay_result : R.string.charge_order_result)
                .setLeftImageClick(this);
    }

    @Override
    public void initView() {
        super.initView();
        phoneNumText = (TextView) findViewById(R.id.phoneNumTv);
        phoneAmountText = (TextView) findViewById(R.id.phoneAmountTv);
        phoneMoneyText = (TextView) findViewById(R.id.phoneMoneyTv);
        // This successBtn view is also kept below as successButton, so both names refer to one
        // widget.
        findViewById(R.id.successBtn).setOnClickListener(this);

        successImage = (ImageView) findViewById(R.id.successImg);
        hintOneText = (TextView) findViewById(R.id.hint1);
        hintTwoText = (TextView) findViewById(R.id.hint2);

        orderText = (TextView) findViewById(R.id.orderTv);
        // Tapping this row copies the order number. updateViewData makes the row visible for
        // status 4.
        findViewById(R.id.orderRela).setOnClickListener(this);

        phoneDateText = (TextView) findViewById(R.id.phoneDateTv);
        successButton = (TextView) findViewById(R.id.successBtn);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        if (chargeType == 0) {
            // With no payload the payment is shown as failed: the detail block is hidden and the
            // button gets the failure label.
            if (payNode == null) {
                findViewById(R.id.chargeDataRela).setVisibility(View.GONE);
                successImage.setImageResource(R.drawable.phone_charge_pay_fail);
                hintOneText.setText(R.string.charge_fail);
                hintTwoText.setText(R.string.charge_fail_hint);
                successButton.setText(R.string.charge_fail_btn);
            } else {
                // On success the date, price, face value and number are filled. The price is shown
                // as it comes with a yuan sign in front, while the face value gets the yuan string
                // appended.
                phoneDateText.setText(CalendarUtil.getStringDate(payNode.getOrder_info().getCreated_time(), getResources().getString(R.string.point_pattern_hs)));
                phoneMoneyText.setText("￥"+ArithUtil.showMoney(payNode.getData().getPrice()));
                phoneAmountText.setText(ArithUtil.showMoney(payNode.getData().getCard_worth())+getResources().getString(R.string.yuan));
                // The number line is the spaced phone number, a space, the first word of the area
                // and then the platform. For example, phone "13812345678", area "Alpha Beta" and
                // platform "X" give "138 1234 5678 AlphaX".
                phoneNumText.setText(formatPhoneNumber(payNode.getData().getPhone_number()) + " " + extractAreaName(payNode.getData().getArea()) + payNode.getData().getPlatform());
                successImage.setImageResource(R.drawable.phone_charge_pay_success);
                successButton.setText(R.string.success);
            }
        } else if (chargeType == 1) {
            // Judging by the strings each case sets, status 0 and 4 show failure, 1 and 2 show
            // delivery in progress, and 3 shows success. Any other status leaves the layout as
            // inflated.
            switch (orderBean.getStatus()) {
                case 0:
                    successImage.setImageResource(R.drawable.phone_charge_fail);
                    hintOneText.setText(getResources().getString(R.string.recharge_failed));
                    hintTwoText.setText(getResources().getString(R.string.charge_fail_hint));
                    // Status 0 hides the detail block, so no order fields are filled.
                    findViewById(R.id.chargeDataRela).setVisibility(View.GONE);
                    successButton.setText(R.string.charge_fail_btn);
                    break;
                case 1:
                case 2:
                    successImage.setImageResource(R.drawable.phone_charge_ing);
                    hintOneText.setText(getResources().getString(R.string.recharge_delivery_ing));
                    hintTwoText.setText("");
                    phoneDateText.setText(CalendarUtil.getStringDate(orderBean.getCreated_time(), getResources().getString(R.string.point_pattern_hs)));
                    // Unlike the payment branch, the order amount goes through ArithUtil.div with
                    // "100" and scale 2 before display, while card_worth is shown without that
                    // step.
                    phoneMoneyText.setText("￥"+ArithUtil.showMoney(ArithUtil.div(orderBean.getAmount(), "100", 2)));
                    phoneAmountText.setText(ArithUtil.showMoney(orderBean.getCard_worth())+getResources().getString(R.string.yuan));
                    phoneNumText.setText(formatPhoneNumber(orderBean.getPhone()) + " " + extractAreaName(orderBean.getArea()) + orderBean.getPlatform());
                    // In-progress and successful orders hide the bottom button, which leaves only
                    // the title back icon as a way out.
                    successButton.setVisibility(View.GONE);
                    break;
                case 3:
                    successImage.setImageResource(R.drawable.phone_charge_success);
                    hintOneText.setText(getResources().getString(R.string.recharge_success));
                    hintTwoText.setText("");
                    phoneDateText.setText(CalendarUtil.getStringDate(orderBean.getCreated_time(), getResources().getString(R.string.point_pattern_hs)));
                    phoneMoneyText.setText("￥"+ArithUtil.showMoney(ArithUtil.div(orderBean.getAmount(), "100", 2)));
                    phoneAmountText.setText(ArithUtil.showMoney(orderBean.getCard_worth())+getResources().getString(R.string.yuan));
                    phoneNumText.setText(formatPhoneNumber(orderBean.getPhone()) + " " + extractAreaName(orderBean.getArea()) + orderBean.getPlatform());
                    successButton.setVisibility(View.GONE);
                    break;
                case 4:
                    // Status 4 puts the value from getServiceQq into a coloured hint. It also
                    // shows the order row with order_sn so it can be copied, and fills the same
                    // details as status 3.
                    successImage.setImageResource(R.drawable.phone_charge_fail);
                    hintOneText.setText(getResources().getString(R.string.recharge_failed));
                    hintTwoText.setText(getResources().getString(R.string.charge_fail_hint2,getServiceQq()));
                    hintTwoText.setTextColor(getResources().getColor(R.color.cost_tv));
                    findViewById(R.id.orderRela).setVisibility(View.VISIBLE);
                    phoneDateText.setText(CalendarUtil.getStringDate(orderBean.getCreated_time(), getResources().getString(R.string.point_pattern_hs)));
                    orderText.setText(""+orderBean.getOrder_sn());
                    phoneMoneyText.setText("￥"+ArithUtil.showMoney(ArithUtil.div(orderBean.getAmount(), "100", 2)));
                    phoneAmountText.setText(ArithUtil.showMoney(orderBean.getCard_worth())+getResources().getString(R.string.yuan));
                    phoneNumText.setText(formatPhoneNumber(orderBean.getPhone()) + " " + extractAreaName(orderBean.getArea()) + orderBean.getPlatform());
                    ((TextView)findViewById(R.id.successBtn)).setText(R.string.charge_fail_btn);
                    break;
            }
        }
    }

    /**
     * Groups a number of 11 or more characters as 3, 4 and the rest, so "13812345678" becomes "138
     * 1234 5678". Null, empty or shorter input comes back unchanged, and anything past the
     * eleventh character stays in the last group.
     */
    private String formatPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11)
            return phoneNumber;

        return phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7);
    }

    /**
     * Keeps the text before the first space, so "Alpha Beta" becomes "Alpha". Text without a space
     * is returned whole.
     */
    private String extractAreaName(String orgArea) {
        int index = orgArea.indexOf(" ");
        if (index == -1)
            return orgArea;

        return orgArea.substring(0, index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title back icon and the bottom button both record the charge and then close. In
            // mode 1 saveChargeRecord returns at once, so these clicks only close the page.
            case R.id.title_left:
            case R.id.successBtn:
                saveChargeRecord();
                finish();
                break;
            case R.id.orderRela:
                // Copies the order number as plain text under the clip label "label" and confirms
                // with a toast. orderBean is set only in mode 1, where status 4 shows this row.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("label", orderBean.getOrder_sn()));
                ToastUtil.makeToast(this,R.string.copy_success);
                break;
            default:
                break;
        }
    }

    /**
     * Books the paid top-up as an account-book entry. Only a mode-0 page that has a payment
     * payload gets past the guard.
     */
    private void saveChargeRecord(){
        if(payNode == null || chargeType != 0)
            return;

        AccountTypeStorage storage = new AccountTypeStorage(this);
        // Looks up the charge category by system id "e015" under account "no_choose_account" and
        // creates it on first use. Every later record then links to the same category through its
        // identifier.
        AccountTypeNode node = storage.queryForSystemId("e015", "no_choose_account");
        if(node == null) {
            node = new AccountTypeNode();
            node.setSystemId("e015");
            // A new category gets icon index 98, sort -1 and money type 0, the same money type the
            // book entry below uses.
            node.setTypeIcon(98);
            node.setSort(-1);
            node.setMoneyType(0);
            node.setTypeName(getResources().getString(R.string.type_charge));
            node.getRecordNode().setAccount_id("no_choose_account");
            storage.create(node);
        }

        AccountBookStorage bookStorage = new AccountBookStorage(this);
        AccountBookNode bookNode = new AccountBookNode();
        bookNode.getRecordNode().setAccount_id("no_choose_account");
        bookNode.setMoney_type(0);
        // The identifier is read after create when the category was just made, so the entry links
        // to that new row.
        bookNode.setIdentifier(node.getIdentifier());
        bookNode.setMoney(payNode.getData().getPrice());
        // The note repeats the display line from updateViewData, followed by the charge type name,
        // the face value and the yuan string.
        bookNode.setNote(formatPhoneNumber(payNode.getData().getPhone_number()) + " " + extractAreaName(payNode.getData().getArea()) + payNode.getData().getPlatform()
                + getResources().getString(R.string.type_charge)+payNode.getData().getCard_worth()
                +getResources().getString(R.string.yuan));
        bookStorage.create(bookNode);

        // Both events are posted only after the record is written, so any subscriber that reloads
        // will see the new entry.
        RxBus.getDefault().send(new RxBusEvent(1011));
        RxBus.getDefault().send(new RxBusEvent(1064));
    }

    /**
     * Reads the launch JSON cached under "launch"/"launch" and returns the version bean's qq when
     * it is non-empty. An empty cache, a parse result of null, no version bean or an empty qq all
     * fall back to the hard-coded default.
     */
    private String getServiceQq(){
        String defaultQq = "123456789";
        String launchJson = SPUtils.getString(this, "launch", "launch", "");
        if (TextUtils.isEmpty(launchJson)) {
            return defaultQq;
        } else {
            LaunchNode node = PinkJSON.parseObject(launchJson, LaunchNode.class);
            if (node != null && node.getVersion() != null) {
                LaunchNode.VersionBean versionBean = node.getVersion();
                if (versionBean != null) {
                    if (!TextUtils.isEmpty(versionBean.getQq())) {
                        defaultQq = versionBean.getQq();
                    }
                }
            }
        }
        return defaultQq;
    }
}
