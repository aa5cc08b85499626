/*
 * Inflates a footer with three tappable views and forwards each tap to one MoreLoopClick listener:
 * tvmore to moreClick, tvloop to loopClick and ivtab to tabClick. Taps while no listener is set
 * are ignored.
 */
package com.alvovik.account.moudle.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvovik.account.R;

/**
 * 首页美文底部样式的自定义view
 */

@Deprecated
public class HomeArticalFootView extends RelativeLayout {

    private Context context;
    private View rootView;

    public HomeArticalFootView(Context context) {
        this(context, null);
    }

    public HomeArticalFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeArticalFootView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view as the parent, rootView is this view itself and the three click targets
        // are its children.
        rootView = View.inflate(context, R.layout.mine_home_foot,this);

        initListeners();
    }

    /**
     * Click handlers are attached once in the constructor but read the listener field at tap time,
     * so the listener can be set or swapped later.
     */
    private void initListeners(){
        rootView.findViewById(R.id.tvmore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.moreClick();
                }
            }
        });

        rootView.findViewById(R.id.tvloop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.loopClick();
                }
            }
        });

        rootView.findViewById(R.id.ivtab).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.tabClick();
                }
            }
        });
    }

    /**
     * Only one listener is held; a second setMoreLoopListener call replaces the first.
     */
    public MoreLoopClick listener;

    public void setMoreLoopListener(MoreLoopClick listener) {
        this.listener = listener;
    }

    public interface MoreLoopClick{
        void moreClick();
        void loopClick();
        void tabClick();
    }
}
