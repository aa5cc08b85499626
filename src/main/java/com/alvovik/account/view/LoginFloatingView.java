package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;

/**
 * Round avatar that floats over a third-party login button, showing the account last signed in
 * with that platform. Hidden until LoginActivity gives it a path.
 */
public class LoginFloatingView extends CircleImageView {

    public LoginFloatingView(Context context) {
        super(context);
    }

    public LoginFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarPath(String path) {
        ImageLoadUtil.loadCircleImageView(getContext(), path, this, R.drawable.avatar);
    }
}
