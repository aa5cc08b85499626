/*
 * Shows an equity offer dialog whose layout and image depend on the offer type: type 1 shows the
 * amount, type 2 a free-buy offer, and any other type closes itself without binding views. Tapping
 * the image logs an analytics event and asks the server to receive the equity. On a zero code it
 * requests the updated equity and dismisses; when that reply arrives, it reports the reply's end
 * time to an optional listener and opens the profit or free-store screen. Tapping elsewhere on the
 * root dismisses. setFrom and setDismissListener must be called before the image is tapped to take
 * effect.
 */
package com.alvovik.account.moudle.vip.activ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.external.multiimageselector.utils.TimeUtils;
import com.alvovik.account.moudle.vip.activ.node.EquityNode;
import com.alvovik.account.moudle.vip.profit.ProfitActivity;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.util.UMAgentEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EquityDialog extends BDialog {

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.ivimg)
    ImageView ivimg;

    private TextView moneyView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private LinearLayout countLayout;

    private long remainSeconds = 0;

    private EquityNode equityNode;

    public EquityDialog(Context context, EquityNode equityNode) {
        super(context);
        this.equityNode = equityNode;

    }

    /**
     * Field initializers run before this body, so the false default on from_addacount is replaced
     * by the passed flag.
     */
    public EquityDialog(Context context, EquityNode equityNode,boolean formAddacount) {
        super(context);
        this.equityNode = equityNode;
        this.from_addacount=formAddacount;
    }

    /**
     * Stays 0 unless setFrom is called; it goes into the analytics event, and a value of 1 keeps
     * the free-store screen from opening.
     */
    private int fromSource;

    /**
     * 设置来源
     */
    public void setFrom(int source) {
        this.fromSource = source;
    }

    /**
     * True selects the withdrawal image and makes the follow-up equity request use type 0.
     */
    public boolean from_addacount=false;

    DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * conver receives end_time from the follow-up equity reply, and only when that reply has a
     * result.
     */
    public interface DismissListener {
        public void conver(long time);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each branch sets a layout before ButterKnife.bind, so both layouts must contain root and
        // ivimg or bind throws.
        if (equityNode.result.type==1) {
            setContentView(R.layout.dialog_home_enquity);
            ButterKnife.bind(this);
            if (from_addacount){
                GlideImageUtils.loadGif(ivimg,R.drawable.enquity_tixian);
            }else {
                GlideImageUtils.loadGif(ivimg, R.drawable.enquity_ljsy);
            }

            if (equityNode!=null){
                moneyView = (TextView) findViewById(R.id.tvmoney);
                // amount is cast to float before the division by 100, so 1500 gives 15.0, which
                // showMoneyAdd then formats.
                moneyView.setText(""+ArithUtil.showMoneyAdd(""+(float)equityNode.result.amount/100));
            }

        }else if (equityNode.result.type==2){
            setContentView(R.layout.dialog_home_enquity_miandan);
            ButterKnife.bind(this);
            GlideImageUtils.loadGif(ivimg, R.drawable.enquit_freebuy);
            countLayout= (LinearLayout) findViewById(R.id.llcount);
            // The count row of the free-buy layout is hidden, so no countdown shows for type 2.
            countLayout.setVisibility(View.GONE);
        }else {
            // No layout exists for other types, so close once show() has finished.
            tickHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            // Returning keeps the listeners below from touching root and ivimg, which bind never
            // filled on this path; tickHandler, though declared further down, is set at
            // construction and so is already usable here.
            return;
        }



        // ivimg has its own listener and takes its own taps; other taps on root close the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A JSONException from put is only printed, and the event is still sent with
                // whatever keys were added.
                JSONObject json=new JSONObject();
                try {
                    json.put(UMAgentEvent.keyFrom,fromSource+"");
                    json.put(UMAgentEvent.keyType,equityNode.result.type+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(getContext(), UMAgentEvent.equity_open_click,json.toString());
                EquityNode.receiveEquity(getContext(), equityNode.result.id, new BNode.Transit(FApplication.appContext) {

                    // A failed receive shows the server's message as a toast and leaves the dialog
                    // open.
                    @Override
                    public void onBorn(Serializable bNode, int code, String message) {
                        showMessage((EquityNode) bNode, code, message);
                    }

                    @Override
                    public void onSucccess(Serializable bNode, int code, String message) {
                        handleSuccess((EquityNode) bNode, code, message);
                    }

                    public void handleSuccess(EquityNode node, int code, String message) {
                        // A non-zero code ends the flow silently, with the dialog still showing.
                        if (code != 0) {
                            return;
                        }
                        // The follow-up request type is 0 when the dialog was opened from
                        // add-account, and otherwise the offer type: type 2 gives 2, and any other
                        // type keeps 0.
                        int type = 0;
                        if (from_addacount) {
                            type = 0;
                        } else {
                            if (equityNode.result.type == 1) {
                                type = 1;
                            } else if (equityNode.result.type == 2) {
                                type = 2;
                            }
                        }
                        EquityNode.getEquity(type,getContext(), new BNode.Transit(getContext()) {
                            @Override
                            public void onBorn(Serializable bNode, int code, String message) {
                                onFailed((EquityNode) bNode, code, message);
                            }

                            @Override
                            public void onSucccess(Serializable bNode, int code, String message) {
                                handleSuccess((EquityNode) bNode, code, message);
                            }

                            public void handleSuccess(EquityNode node, int code, String message) {
                                // The listener is told only when both it and the reply's result
                                // exist; the reply's end_time is passed unchanged.
                                if (dismissListener!=null&&node.result!=null){
                                    dismissListener.conver(node.result.end_time);
                                }
                                // The next screen depends on the offer type held by this dialog,
                                // not on the reply node.
                                if (equityNode.result.type==1){
                                    Intent intent = new Intent(getContext(), ProfitActivity.class);
                                    intent.putExtra("position",0);
                                    intent.putExtra("dialog",true);
                                    // NEW_TASK lets startActivity succeed when the dialog's
                                    // context is not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                }else if (equityNode.result.type==2){
                                    // A fromSource of 1 skips the free-store screen and only
                                    // dismisses.
                                    if (fromSource!=1){
                                        Intent intent = new Intent(getContext(), FreeStoreActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                    }else {
                                        dismiss();
                                    }
                                }else {
                                    dismiss();
                                }
                            }

                            // onFailed takes no action, so a failed follow-up neither notifies the
                            // listener nor opens a screen.
                            public void onFailed(EquityNode node, int code, String message) {

                            }
                        });
                        // The dialog dismisses right after sending the follow-up request, without
                        // waiting for its reply; the reply still opens the next screen.
                        dismiss();
                    }

                    public void showMessage(EquityNode bNode, int code, String message) {
                        ToastUtil.makeToast(getContext(), message);
                    }
                });

            }
        });

    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }

    @Override
    public int setPadHeight(float padHeight) {
        return 0;
    }

    /**
     * Returns Gravity.CENTER whatever gravity is passed.
     */
    @Override
    public int setGravity(int gravity) {
        return Gravity.CENTER;
    }

    @Override
    public View getRootView() {
        return root;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    Handler tickHandler = new Handler();

    Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            String time = TimeUtils.formatLongToTimeStr(remainSeconds);
            String[] times = time.split("：");
            for (int i = 0; i < times.length; i++) {
                if (i == 0) {
                    hourView.setText("" + times[0]);
                }

                if (i == 1) {
                    minuteView.setText("" + times[1]);
                }
                if (i == 2) {
                    secondView.setText("" + times[2]);
                }
            }

            if (remainSeconds > 0) {
                tickHandler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * Returns true whatever is passed.
     */
    @Override
    public boolean isCancelable(boolean cancelable) {
        return true;
    }

}
