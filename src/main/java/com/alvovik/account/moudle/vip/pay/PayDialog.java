/*
 * Lets the user choose between two payment methods and start a VIP payment from a bottom sheet.
 * Tapping an option row swaps the selection images and records payType. The pay button sends
 * payType, vipType, period and productId to WAPayNode.pay. On success the dialog closes and the
 * returned charge is passed as JSON to Pingpp.createPayment with the owning activity. On failure
 * the message is shown in a toast and the dialog stays open, so the user can retry.
 */
package com.alvovik.account.moudle.vip.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.util.PinkJSON;
import com.pingplusplus.android.Pingpp;

public class PayDialog extends BDialog {
    private int layoutId = R.layout.dialog_pay_select;
    /**
     * Starts as "alipay"; the row handlers below only ever assign "alipay" or "wx".
     */
    private String payType = "alipay";
    @BindView(R.id.ivzfb)
    ImageView ivzfb;
    @BindView(R.id.ivwx)
    ImageView ivwx;
    @BindView(R.id.root)
    RelativeLayout root;
    private Activity activity;
    private int vipType;
    private View.OnClickListener clickListener;
    /**
     * Sent with every pay request. It stays 3 when the two-argument constructor is used, and
     * productId then stays 0.
     */
    private int period = 3;
    private long productId;

    public PayDialog(Activity activity, int vipType) {
        super(activity);
        this.activity = activity;
        this.vipType = vipType;
    }

    public PayDialog(Activity activity, int vipType, int period, long productId) {
        super(activity);
        this.activity = activity;
        this.vipType = vipType;
        this.period = period;
        this.productId = productId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ButterKnife.bind(this);

    }

    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public int setGravity(int gravity) {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isCancelable(boolean cancelable) {
        return false;
    }


    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    public void setOnclick(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick({R.id.llalp, R.id.llwx, R.id.tvcancle, R.id.root, R.id.pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llalp:
                // The tapped option gets option_select and the other is reset to
                // book_check_no_select, so after any row tap exactly one image shows as selected.
                ivzfb.setBackground(getContext().getResources().getDrawable(R.drawable.option_select));
                ivwx.setBackground(getContext().getResources().getDrawable(R.drawable.book_check_no_select));
                payType = "alipay";
                break;
            case R.id.llwx:
                ivwx.setBackground(getContext().getResources().getDrawable(R.drawable.option_select));
                ivzfb.setBackground(getContext().getResources().getDrawable(R.drawable.book_check_no_select));
                payType = "wx";
                break;
            case R.id.tvcancle:
                dismiss();
                break;
            case R.id.root:
                dismiss();
                break;
            case R.id.pay:
                // Every tap on pay sends a new request, and the dialog stays open until one
                // succeeds.
                startPay(payType, vipType);
                break;
        }
    }

    private void startPay(String payType, int vipType) {

        WAPayNode.pay(getContext(), vipType, payType, period, productId, new BNode.Transit<WAPayNode>(getContext()) {
            @Override
            public void onBorn(WAPayNode node, int flag, String msg) {
                // msg comes from the server. For a missing response WAPayNode passes -1 and a null
                // msg.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSucccess(WAPayNode node, int flag, String msg) {
                // The dialog is dismissed before the payment screen opens, so it does not remain
                // behind it.
                PayDialog.this.dismiss();
                if (node != null) {
                    // createPayment takes the charge as a string, so the charge object is
                    // serialized to JSON first. The activity is used as host instead of the
                    // dialog's context.
                    Pingpp.createPayment(activity, String.valueOf(PinkJSON.toJSON(node.result.charge)));
                }


            }

        });


    }

}
