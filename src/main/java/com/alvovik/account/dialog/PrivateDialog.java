/*
 * Shows a non-cancelable dialog with a title, three text blocks, a confirm button, a cancel
 * button, and two links that open the agreement and privacy pages in TBSWebviewActivity. The view
 * fields are bound in onCreate, so the text setters take effect only after the dialog has been
 * created. Calls made earlier are skipped by their null checks. Button taps are passed to a
 * DismissL together with the type value, and the dialog does not dismiss itself.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.widget.tbs.TBSWebviewActivity;

/**
 * 自定义: 对话框
 */

public class PrivateDialog extends BDialog implements View.OnClickListener {

    private View.OnClickListener clickl;
    private DismissL disll;
    private RelativeLayout rl;
    private TextView title;
    private Activity context;
    private TextView content1;
    private TextView content2;
    private TextView tvcancel;
    private TextView tvknow;
    private TextView contentzc;
    /**
     * A value chosen by the caller that onClick only passes back to the DismissL callbacks.
     */
    private int type = 0;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initOnShowListener runs, because that method looks up
        // views inside it.
        setContentView(getLayoutResId());
        initOnShowListener();
    }

    @Override
    public View getRootView() {
        return rl;
    }

    protected int getLayoutResId() {
        return R.layout.dialog_privates;
    }

    /**
     * These hooks ignore their arguments and hand fixed values to BDialog: 0 from setPadWidth and
     * setPadHeight, Gravity.CENTER from setGravity, and false from isCancelable.
     */
    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    @Override
    public boolean isCancelable(boolean cancelable) {
        return false;
    }

    public PrivateDialog(Activity context) {
        super(context);
        this.context = context;
        // onClick depends on this owner activity, through getOwnerActivity, to start
        // TBSWebviewActivity.
        setOwnerActivity(context);

    }

    /**
     * Wires the four clickable views to onClick and stores the views the setters write to.
     * tvcancel and tvknow refer to the same views as the cancle and tvknow buttons.
     */
    private void initOnShowListener() {
        findViewById(R.id.tvknow).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.tvyinshi).setOnClickListener(this);
        findViewById(R.id.ys).setOnClickListener(this);
        rl = (RelativeLayout) findViewById(R.id.root);
        content1 = (TextView) findViewById(R.id.content1);
        content2 = (TextView) findViewById(R.id.content2);
        contentzc = (TextView) findViewById(R.id.content3);
        ll = (LinearLayout) findViewById(R.id.content4);
        title = (TextView) findViewById(R.id.tvtitle);
        tvcancel = (TextView) findViewById(R.id.cancle);
        tvknow = (TextView) findViewById(R.id.tvknow);
    }

    public void setOnclick(View.OnClickListener listener) {
        this.clickl = listener;
    }

    /**
     * Like the other text setters, this does nothing until onCreate has bound the view.
     */
    public void setContent1(String c) {
        if (content1 != null) {
            content1.setText(c);
        }
    }

    public void setContent2(String c) {
        if (content2 != null) {
            content2.setText(c);
        }
    }

    public void setContent3(String c) {
        if (contentzc != null) {
            contentzc.setText(c);
        }
    }

    public void setCancle(String c) {
        if (tvcancel != null) {
            tvcancel.setText(c);
        }
    }

    public void setKnow(String k) {
        if (tvknow != null) {
            tvknow.setText(k);
        }
    }

    public void settype(int t) {
        type = t;
    }

    /**
     * Has no null check, so the dialog must already be created; ll is bound in initOnShowListener.
     */
    public void setVisableZC(boolean b) {
        if (!b) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvknow:
                // Confirm always reports true along with type. If no DismissL is set, the tap has
                // no effect.
                if (disll != null) {
                    disll.dissOk(true, type);

                }
                break;
            case R.id.cancle:
                if (disll != null) {
                    // Reports only type. The dialog stays open unless the listener closes it.
                    disll.disFail(type);
                }
                break;
            case R.id.tvyinshi:
                // 协议
                TBSWebviewActivity.startActivity(getOwnerActivity(),
                        "用户协议", "http://app.example/contract.html");
                break;
            case R.id.ys:
                // 隐私
                TBSWebviewActivity.startActivity(getOwnerActivity(),
                        "隐私政策", "http://app.example/privacy.html");
                break;
        }
    }

    public void setTitleView(String s) {
        if (title != null) {
            title.setText(s);
        }
    }

    public void setDismiss(DismissL d) {
        disll = d;
    }

    /**
     * Callbacks for the confirm and cancel buttons. type is the value given to settype.
     */
    public interface DismissL {
        void dissOk(boolean b, int type);

        void disFail(int type);
    }

}
