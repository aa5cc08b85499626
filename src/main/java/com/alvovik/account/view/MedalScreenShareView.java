/*
 * Builds its layout in code as a white vertical column, centred horizontally: a 120 dp icon, then
 * the name, the reason and the app's name. setModel fills the first three from one medal, loading
 * its large icon path into the image view.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.http3.node.MedalListNode;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;

/**
 * The picture a medal is shared as: its large icon, its name, what earned it and the app's name.
 * MedalDetailDialog renders it to a bitmap when the user shares.
 */
public class MedalScreenShareView extends LinearLayout {
    private ImageView iconView;
    private TextView nameText;
    private TextView reasonText;

    public MedalScreenShareView(Context context) {
        this(context, null);
    }

    public MedalScreenShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // An opaque background keeps the rendered bitmap from having transparent areas around the
        // text.
        setBackgroundColor(0xFFFFFFFF);
        // Density converts 120 dp to pixels, e.g. 360 on a 3x screen.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        nameText = new TextView(context);
        addView(nameText);
        reasonText = new TextView(context);
        addView(reasonText);
        TextView appText = new TextView(context);
        appText.setText(R.string.app_name);
        addView(appText);
    }

    public void setModel(MedalListNode.MedalsBean medal) {
        ImageLoadUtil.load(getContext(), medal.medal_path_b, iconView);
        nameText.setText(medal.medal_name);
        reasonText.setText(medal.getReason());
    }
}
