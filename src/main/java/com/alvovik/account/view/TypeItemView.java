/*
 * Shows an inflated item with an icon, a name label and a third image, and animates a checked
 * state. startCheck moves the icon down by 12.5 dp and scales it 1.6 times while fading the name
 * out over 300 ms. endCheck reverses this from the icon's current y back to startY.
 * startCheckDelayed posts a message to the view's own Handler, and handleMessage runs startCheck
 * 300 ms later.
 */
package com.alvovik.account.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.util.DensityUtils;

public class TypeItemView extends LinearLayout implements Handler.Callback {

    /**
     * Set at the start of startCheck and endCheck, before their animations finish.
     */
    public boolean isCheck = false;

    private Context context;
    private ImageView iconView;
    private TextView nameView;
    private ImageView firstView;
    /**
     * Holds dp until initView converts it to pixels.
     */
    private float moveDistance = 12.5f;

    private Handler handler;
    /**
     * The ratio expandedSize / baseSize, 40 / 25 = 1.6, is the icon's checked scale.
     */
    private float baseSize = 25f;
    private float expandedSize = 40f;
    /**
     * The y that endCheck returns the icon to. startCheck resets it to 0.
     */
    private float startY = 0;

    public TypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TypeItemView(Context context) {
        this(context, null);
    }


    private void initView(Context context) {
        // A Handler with this view as callback, tied to the creating thread's looper, so delayed
        // messages run on that thread.
        handler = new Handler(this);
        this.context = context;
        // Inflated without a parent, so the layout's root attributes are dropped and addView gives
        // it this layout's default params.
        View view = View.inflate(context, R.layout.view_type_item, null);
        iconView = (ImageView) view.findViewById(R.id.type_icon);
        nameView = (TextView) view.findViewById(R.id.type_text);
        firstView = (ImageView) view.findViewById(R.id.type_first);
        addView(view);


        // Converted once here. At density 2 the distance becomes 25 px.
        moveDistance = DensityUtils.dp2px(context, moveDistance);
    }

    /**
     * Showing an icon hides firstView, so the two images are not shown together.
     */
    public void setIcon(int res) {
        firstView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(res);
    }

    public void setTypeName(String typeName) {
        nameView.setVisibility(VISIBLE);
        nameView.setText(typeName);
    }

    public void startCheckDelayed() {
        // The message code must match the one checked in handleMessage.
        handler.sendEmptyMessageDelayed(5007, 300);
    }

    public void startCheck() {
        isCheck = true;
        startY = 0;
        float nowY = startY;
        // The "y" property is the icon's position inside its parent, so the move always starts
        // from the top edge, not from a translation offset.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(iconView, "y", nowY, nowY + moveDistance);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 1, expandedSize / baseSize);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 1, expandedSize / baseSize);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(nameView, "alpha", 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translationY, scaleX, scaleY, alpha);
        animatorSet.start();

    }

    public void endCheck() {
        isCheck = false;
        // Starting from the current y lets the reverse move begin wherever the icon is now.
        float nowY = this.iconView.getY();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(iconView, "y", nowY, startY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(iconView, "scaleX", expandedSize / baseSize, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(iconView, "scaleY", expandedSize / baseSize, 1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(nameView, "alpha", 0, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translationY, scaleX, scaleY, alpha);
        animatorSet.start();

    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 5007) {
            startCheck();
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
