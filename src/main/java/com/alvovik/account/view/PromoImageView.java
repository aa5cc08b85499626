/*
 * Shows a promo or logo image that reacts to taps and horizontal flings. A touch listener records
 * the down and up coordinates in static fields and passes every event to a GestureDetector, which
 * calls back into this view. When a BaseLaunchNode has been set, a single tap logs analytics for
 * the two logo ids, reports the tap coordinates to each click URL and starts the node's action.
 * The tap then toggles a 40dp horizontal slide, and a fling slides the view right or left by the
 * same distance. The flungRight flag tracks the slide so that the animations do not repeat.
 */
package com.alvovik.account.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.LoginResiterBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.SessionToken;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.moudle.ads.videoad.api.WebUtils;
import com.alvovik.account.moudle.version.DownloadTask;
import com.alvovik.account.node.BaseLaunchNode;
import com.alvovik.account.presenter.LogoPresenter;
import com.alvovik.account.util.ActionUtil;
import com.alvovik.account.util.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoImageView extends ImageView implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * These fields are static, so every instance writes to and reads the same coordinates, and
     * handlePromoClick reports whatever the latest touch stored here.
     */
    public static int downX, downY, upX, upY;
    private BaseLaunchNode promosBean;
    private Context context;
    private GestureDetector gestureDetector;

    public PromoImageView(Context context) {
        this(context, null);
    }

    public PromoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
        // The listener installed here, not the class's own onTouch, is the one set on this view,
        // so coordinate recording always runs before gesture detection.
        recordTouchPosition();
    }

    public void setPromosBean(BaseLaunchNode promosBean) {
        this.promosBean = promosBean;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Taking the down is what makes the view the touch target, so the up (and the tap) reaches it.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps with no node set do nothing and do not move the view.
        if (promosBean != null) {
            handlePromoClick();
            // flungRight is true while the view sits at its rest position, so one tap slides it
            // 40dp right and the next tap slides it back.
            if (flungRight) {
                flingRight();
            } else {
                flingLeft();
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    private void recordTouchPosition() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        break;
                    default:
                        break;
                }
                // The coordinates are stored before the detector runs, so onSingleTapUp, which
                // fires from the up event, already sees the final upX and upY.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 点击开屏或者logo动作处理
     */
    private void handlePromoClick() {
        // Only the two logo ids produce an analytics event; any other id goes straight to click
        // reporting.
        if ("ad_timeline".equals(promosBean.getId())) {//logo 点击事件
            MobclickAgent.onEvent(context, "logo_home_click");
        } else if ("ad_mine".equals(promosBean.getId())) {
            MobclickAgent.onEvent(context, "logo_mine_click");
        }

        // Each click URL gets its own request, and every request carries the same four
        // coordinates.
        if (promosBean != null && promosBean.getClickurls() != null && promosBean.getClickurls().size() > 0) {
            for (int i = 0; i < promosBean.getClickurls().size(); i++) {
                reportClickUrl(promosBean.getClickurls().get(i), downX, downY, upX, upY);
            }
        }

        // The type picks the action: "download" runs a DownloadTask on the link, "redirect" hands
        // the link to WebUtils.checkDeepLinkAndClearTask with the application context, and any
        // other type goes to ActionUtil. The download and default branches cast context to
        // Activity, so the view must be created with an Activity context.
        if ("download".equals(promosBean.getType())) {
            DownloadTask task = new DownloadTask((Activity) context, "kemeng", null, null);
            task.execute(new String[]{promosBean.getLink()});
        } else if ("redirect".equals(promosBean.getType())) {
            WebUtils.checkDeepLinkAndClearTask(FApplication.appContext, promosBean.getLink());
        } else {
            new ActionUtil((Activity) context).startActionType(promosBean.getType(), promosBean.getLink(), promosBean.getTitle(), promosBean.getId(), promosBean.getDown_url());

        }

    }

    private void reportClickUrl(String url, int downX, int downY, int upX, int upY) {
        // Packs the touch points into JSON. For example, down (120, 40) and up (122, 41) give
        // action_down_x 120, action_down_y 40, action_up_x 122 and action_up_y 41.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_down_x", downX);
            jsonObject.put("action_down_y", downY);
            jsonObject.put("action_up_x", upX);
            jsonObject.put("action_up_y", upY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL, the key "cp" and the JSON string go to LogoPresenter.replaceAccessToken, and
        // the string it returns is what the request is built from.
        String s = LogoPresenter.replaceAccessToken(url, "cp", jsonObject.toString());
        // Both callbacks only defer to BaseResponseHandler, so nothing here acts on the result of
        // the report.
        HttpClient.getInstance().enqueue(LoginResiterBuild.imgPre(s), new BaseResponseHandler<SessionToken>(context, SessionToken.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(int failureCode, ErrorNode error) {
                super.onFailure(failureCode, error);
            }
        });
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Direction comes only from the x positions of the first and last events, and velocity is
        // not checked.
        if (e2.getX() > e1.getX()) {
            flingRight();
        } else {
            flingLeft();
        }
        return false;
    }

    /**
     * True while translationX is 0 and false while the view is shifted 40dp right. flingRight and
     * flingLeft check it, so a repeated fling in the same direction does not restart an animation.
     */
    private boolean flungRight = true;

    public void flingRight() {
        if (!flungRight) return;
        // Slides the view from 0 to 40dp, converted to pixels, over 250 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, DensityUtils.dp2px(context, 40));
        objectAnimator.setDuration(250);
        objectAnimator.start();
        flungRight = false;
    }

    public void flingLeft() {
        if (flungRight) return;
        // The reverse slide, from 40dp back to 0, restores the rest position.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX", DensityUtils.dp2px(context, 40), 0);
        objectAnimator.setDuration(250);
        objectAnimator.start();
        flungRight = true;
    }


}
