/*
 * Shows a confirmation screen after a record is saved, labelling and colouring the amount
 * according to the kind passed in the launching Intent. Callers start it through into(), which
 * packs the "money" and "type" extras that onCreate reads back. onCreate also starts an image ad
 * load and queries the equity service; a reply with status 0 reveals a tappable animated image,
 * and tapping it opens an EquityDialog whose dismissal closes the screen. Permission callbacks
 * from the base class route request code 100 to collecting device details into public static
 * fields plus a background IP lookup, and 210 to the ad view. finish() applies a fade-in and
 * push-bottom-out close transition.
 */
package com.alvovik.account.moudle.home.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.ads.imgads.ImageAdsView;
import com.alvovik.account.moudle.vip.activ.EquityDialog;
import com.alvovik.account.moudle.vip.activ.node.EquityNode;
import com.alvovik.account.util.LogUtil;
import com.alvovik.account.util.PhoneUtils;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.util.UMAgentEvent;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishRecordActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    public String money;
    public String type;
    TextView moneyText;
    TextView typeText;
    TextView currencyText;
    ImageAdsView adsView;
    private TitleBarBuilder titleBarBuilder;

    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    private PhoneUtils phoneUtils;
    /**
     * These static fields are shared by every instance and by any class that reads them;
     * loadDeviceInfo overwrites them each time it runs.
     */
    public static String androidId;
    public static String mac;
    public static String imei;
    public static String wifiname;
    public static String providers;
    public static int densaty;
    public static int network;
    private ImageView gifImage;
    private RelativeLayout gifContainer;
    private EquityDialog equityDialog;
    private EquityNode equityNode;
    private ViewGroup bannerContainer;

    /**
     * Stays "" until a background lookup parses a "cip" value, and it is written from that worker
     * thread, not the UI thread.
     */
    public static String ip = "";
    public static int appver;
    public static String apkname;

    /**
     * The extra keys "money" and "type" must match the ones onCreate reads, or the screen shows no
     * amount.
     */
    public static void into(Activity context, String money, String type) {
        Intent intent = new Intent(context, FinishRecordActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        //view
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        typeText = (TextView) this.findViewById(R.id.tvcosename);
        moneyText = (TextView) this.findViewById(R.id.tvcosemonet);
        currencyText = (TextView) this.findViewById(R.id.tvcostyuan);
        adsView = (ImageAdsView) this.findViewById(R.id.imgads);
        gifImage = (ImageView) findViewById(R.id.ivgif);
        gifImage.setOnClickListener(this);
        gifContainer = (RelativeLayout) findViewById(R.id.rlcontaingif);
        // These are set in onCreate because finish() reads them; any finish() call after this
        // point gets the fade-in and push-bottom-out pair.
        activityCloseEnterAnimation = android.R.anim.fade_in;
        activityCloseExitAnimation = R.anim.activity_push_bottom_out;
        //data
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        type = intent.getStringExtra("type");
        // The type string picks both the label and the colour: into(a, "12.50", "income") shows
        // the income label with 12.50 in income_tv colour. Any other value, including null,
        // matches no branch, so the amount is never set and the layout defaults stay.
        if ("add".equals(type)) {
            typeText.setText("本次支出");
            moneyText.setText(money);
            moneyText.setTextColor(getResources().getColor(R.color.color8));
            currencyText.setTextColor(getResources().getColor(R.color.color8));
        } else if ("income".equals(type)) {
            typeText.setText("本次收入");
            moneyText.setText(money);
            moneyText.setTextColor(getResources().getColor(R.color.income_tv));
            currencyText.setTextColor(getResources().getColor(R.color.income_tv));
        } else if ("trans".equals(type)) {
            typeText.setText("本次转账");
            moneyText.setText(money);
            moneyText.setTextColor(getResources().getColor(R.color.transfer_tv));
            currencyText.setTextColor(getResources().getColor(R.color.transfer_tv));
        }

        //加载广告
        adsView.startLoad(this);
        //查询权益，可用时显示刮卡入口
        EquityNode.getEquity(0, this, new BNode.Transit(FApplication.appContext) {
            @Override
            public void onSucccess(Serializable result, int flag, String msg) {
                showEquityResult((EquityNode) result, flag, msg);
            }

            @Override
            public void onBorn(Serializable result, int flag, String msg) {
                hideGifContainer((EquityNode) result, flag, msg);
            }

            public void hideGifContainer(EquityNode node, int flag, String msg) {
                gifContainer.setVisibility(View.GONE);
            }

            public void showEquityResult(EquityNode node, int flag, String msg) {
                equityNode = node;
                // Only status 0 shows the entry and logs the card-show event; any other status
                // hides it.
                if (equityNode.result.status == 0) {
                    gifContainer.setVisibility(View.VISIBLE);
                    GlideImageUtils.loadGif(gifImage, equityNode.result.desc_img);
                    MobclickAgent.onEvent(FinishRecordActivity.this, UMAgentEvent.equity_scratch_cardshow);
                } else {
                    gifContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_finish_record;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBarBuilder = new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.RIGHT_TEXT)
                .setCustomBg(R.color.white).setTitle(R.string.addacsucess)
                .setRightText(R.string.want_type_success).setLeftImage(R.drawable.top_bar_back).setTitleColor(R.color.color2).setRightTextColor(R.color.color2)
                .setRightTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // The right-side text finishes the screen, and the left text is made invisible but still
        // takes its space.
        titleBarBuilder.setLeftTextVisable(View.INVISIBLE);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish() so it applies to this close, replacing
        // the default animation.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Code 100 collects device details. Code 210 tells the ad view that permission was
        // granted; the null check covers a callback arriving when adsView was never bound.
        if (requestCode == 100) {
            loadDeviceInfo();

        } else if (requestCode == 210) {
            if (adsView != null) {
                adsView.gdtPreparedata(true);
            }
        }
    }

    /**
     * Each lookup has its own try block, so a SecurityException replaces only that value with its
     * fallback. The first block also covers density, version and app name; if it throws, those
     * keep their earlier values and only providers is set. It ends by starting the IP lookup.
     */
    private void loadDeviceInfo() {
        try {
            phoneUtils = PhoneUtils.getIntence(this);
            densaty = phoneUtils.getDensty(this);
            appver = phoneUtils.getVersionCode(this);
            apkname = getResources().getString(R.string.app_name);
            providers = phoneUtils.getProvidersName();
        } catch (SecurityException e) {
            providers = "46000";
        }
        try {
            network = phoneUtils.getNetworkState();
        } catch (SecurityException e) {
            network = 0;
        }
        try {
            wifiname = phoneUtils.getWifiName();
        } catch (SecurityException e) {
            wifiname = "";
        }

        try {
            androidId = phoneUtils.getAndroidId();
        } catch (SecurityException e) {
            androidId = "";
        }
        try {
            mac = phoneUtils.getMACAddress(this);
        } catch (SecurityException e) {
            mac = "02:00:00:00:00:00";
        }
        try {
            imei = phoneUtils.getIMEI(this);
        } catch (SecurityException e) {
            imei = "";
        }
        getNetIP();

    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
        // Device details are still collected on denial, because every getter's SecurityException
        // already falls back to a default. The ad view is told false here instead of true.
        if (requestCode == 100) {
            loadDeviceInfo();
        } else if (requestCode == 210) {
            if (adsView != null) {
                adsView.gdtPreparedata(false);
            }
        }
    }


    /**
     * 获取 ip
     **/
    public void getNetIP() {

        // The request runs on its own thread because Android forbids network I/O on the main
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                final int responseCodeSuccess = 200;
                HttpURLConnection connection = null;

                try {
                    URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                    connection = (HttpURLConnection) url.openConnection();
                    // Only a 200 response is read; any other code, or an IOException, leaves ip
                    // unchanged.
                    if (connection.getResponseCode() == responseCodeSuccess) {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        inputStream.close();
                        // The body wraps a JSON object in other text, so the code slices from the
                        // first '{' to the first '}' inclusive. For example, var x = {"cip":"v"};
                        // becomes {"cip":"v"}. If '}' comes before '{', substring throws an
                        // IndexOutOfBoundsException, which is caught and logged.
                        int startIndex = sb.indexOf("{");
                        int endIndex = sb.indexOf("}");
                        if (-1 != startIndex && -1 != endIndex) {
                            try {
                                String forResultJson = sb.substring(startIndex, endIndex + 1);
                                if (forResultJson != null) {
                                    try {
                                        JSONObject resultObjcet = new JSONObject(forResultJson);
                                        // optString returns "" when "cip" is missing, so a reply
                                        // without that key sets ip back to "".
                                        ip = resultObjcet.optString("cip");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                LogUtil.d("无效ip地址");
                            }
                        }
                    }
                } catch (MalformedURLException e) {

                    e.printStackTrace();

                } catch (IOException e) {

                    e.printStackTrace();

                } finally {

                    // The finally block runs on every outcome, so the connection is released even
                    // after an exception.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                        }
                    });

                }

            }
        }).start();


    }

    //显示礼包dialog
    @Override
    public void onClick(View view) {
        // The dialog receives the equityNode saved by showEquityResult. Because the dismiss
        // listener calls finish(), closing the dialog also closes this screen, with the close
        // animation.
        if (view.getId() == R.id.ivgif) {
            equityDialog = new EquityDialog(FinishRecordActivity.this, equityNode, true);
            equityDialog.show();
            equityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            equityDialog.setFrom(0);
            MobclickAgent.onEvent(this, UMAgentEvent.open_from_finishacount_click);
        }
    }
}
