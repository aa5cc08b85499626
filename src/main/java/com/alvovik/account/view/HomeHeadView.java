/*
 * Pull-down header for a spring view. getView inflates the layout and prepares a looping kite
 * spin. While dragging, onDropAnim rotates the kite and lowers the circle in proportion to the
 * pull distance; onStartAnim starts the spin and sets the circle to 24 dp, and onPreDrag and
 * onFinishAnim stop it. getView must run before the drag callbacks and updateSkin, which use the
 * views and animator it creates.
 */
package com.alvovik.account.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.SceneTimeUtil;
import com.alvovik.account.util.skin.SkinResourceUtil;
import com.alvovik.account.view.springview.BaseHeader;

import java.util.HashMap;
import java.util.Map;

public class HomeHeadView extends BaseHeader {

    private Context context;
    private ImageView sceneImg;
    /**
     * Given in dp here and replaced by its pixel value in the constructor.
     */
    private int maxHeight = 178;
    private int limitOffset;
    private RelativeLayout circleLayout;
    private ImageView kiteImg;
    private View rootView;
    private ObjectAnimator kiteAnimator;
    public SkinResourceUtil skinResourceUtil;
    public Map<Object, String> mapSkin = new HashMap<>();

    public HomeHeadView(Context context) {

        this.context = context;
        this.maxHeight = DensityUtils.dp2px(context, maxHeight);
        // maxHeight is already pixels at this point, e.g. at density 2 it is 356 and 48 dp is 96,
        // so limitOffset = 178 - 48 = 130 and the limit and spring heights are 130 + 96 = 226.
        this.limitOffset = maxHeight / 2 - DensityUtils.dp2px(context, 48) / 2;
        skinResourceUtil = new SkinResourceUtil(context);

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {

        // With a non-null root, inflate attaches the layout and returns that root, so rootView is
        // viewGroup and the lookups below search within it.
        rootView = View.inflate(context, R.layout.home_push_down, viewGroup);
        sceneImg = (ImageView) rootView.findViewById(R.id.homePushSceneImg);
        circleLayout = (RelativeLayout) rootView.findViewById(R.id.circleRela);
        kiteImg = (ImageView) rootView.findViewById(R.id.fengzhengImg);
        sceneImg.setImageResource(SceneTimeUtil.scenePushDayHomeChange());

        // One full counterclockwise turn every 800 ms, restarting linearly without end until end()
        // is called.
        kiteAnimator = ObjectAnimator.ofFloat(kiteImg, "rotation", 0, -360);
        kiteAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        kiteAnimator.setDuration(800);
        kiteAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        kiteAnimator.setRepeatMode(ObjectAnimator.RESTART);
        kiteAnimator.setInterpolator(new LinearInterpolator());

        return rootView;
    }

    /**
     * Rebuilds the map from the rope and curtain views to their skin resource names and hands it
     * to changeSkin; needs rootView from getView.
     */
    public void updateSkin() {
        mapSkin.clear();
        mapSkin.put(rootView.findViewById(R.id.pushRopeImg), "home_push_rope");
        mapSkin.put(rootView.findViewById(R.id.pushCurtainImg), "home_push_curtain");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public int getDragLimitHeight(View target) {

        return this.limitOffset + DensityUtils.dp2px(context, 48);
    }

    @Override
    public int getDragMaxHeight(View target) {
        return maxHeight;
    }

    @Override
    public int getDragSpringHeight(View target) {
        return limitOffset + DensityUtils.dp2px(context, 48);
    }

    @Override
    public void onLimitDes(View header, boolean isComplete) {

    }

    @Override
    public void onPreDrag(View rootView) {
        if (kiteAnimator.isStarted())
            kiteAnimator.end();
    }

    @Override
    public void onDropAnim(View rootView, int dy) {

        // Example: dy 178 with maxHeight 356 gives 0.5, so the kite turns 360 degrees and the
        // circle drops by half of limitOffset (65 px with the numbers above).
        float percent = dy * 1.0f / maxHeight;
        ViewCompat.setRotation(kiteImg, percent * 720);
        ViewCompat.setTranslationY(circleLayout, limitOffset * percent);
    }

    @Override
    public void onStartAnim() {
        kiteAnimator.start();
        ViewCompat.setTranslationY(circleLayout, DensityUtils.dp2px(context, 24));
    }

    @Override
    public void onFinishAnim() {
        if (kiteAnimator.isStarted())
            kiteAnimator.end();
    }
}
