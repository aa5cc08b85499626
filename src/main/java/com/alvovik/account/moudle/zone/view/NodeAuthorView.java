/*
 * Header view for an author page: it inflates a layout, fills an avatar, title, description and
 * two counters from a detail result, and reports taps on a back control to a listener. The back
 * control gets a 16dp left margin and a top margin of 14dp plus the status bar height, so it sits
 * below the status bar. setNode overwrites all five views on each call, and the close listener is
 * optional, with taps doing nothing while it is null.
 */
package com.alvovik.account.moudle.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.moudle.zone.NodeAdapter;
import com.alvovik.account.moudle.zone.node.NoteSpecDetailNode;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.ScreenUtils;

/**
 * Description:作者主页
 */
public class NodeAuthorView extends RelativeLayout {

    private View rootView;
    private ImageView avatarImage;
    private TextView titleView;
    private TextView contentView;
    private TextView articleCountView;
    private TextView likeCountView;

    private Context context;


    public NodeAuthorView(Context context) {
        this(context, null);
    }

    public NodeAuthorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.goods_node_aythor, this);
        avatarImage = (ImageView) rootView.findViewById(R.id.auth_img);
        titleView = (TextView) rootView.findViewById(R.id.tvtitle);
        contentView = (TextView) rootView.findViewById(R.id.tvcontent);
        articleCountView = (TextView) rootView.findViewById(R.id.tvnumbj);
        likeCountView = (TextView) rootView.findViewById(R.id.tvlikenum);
        // backView is declared below the constructor but, as a field, it can be assigned here; it
        // then gets new RelativeLayout params that replace the ones from the layout file.
        backView = rootView.findViewById(R.id.back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.close();
                }
            }
        });
        RelativeLayout.LayoutParams lpm=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: at density 3 with a 72px status bar, the margins are 48px left and 42 + 72 =
        // 114px top.
        lpm.setMargins(DensityUtils.dp2px(context,16),DensityUtils.dp2px(context,14)+ ScreenUtils.getStatusHeight(context),0,0);
        backView.setLayoutParams(lpm);
    }

    private View backView;

    public void setNode(NoteSpecDetailNode.ResultBean bean) {
        GlideImageUtils.load(context, avatarImage, bean.img_detail);

        titleView.setText(bean.title);
        contentView.setText(bean.content);

        // Both counts are shown with fixed text suffixes; the like total is first formatted
        // through NodeAdapter.getLikeTotle.
        articleCountView.setText(bean.article_total + "篇笔记");
        likeCountView.setText(NodeAdapter.getLikeTotle(bean.like_total) + "喜欢");
    }

    /**
     * Public and possibly null; the back click checks it before calling close.
     */
    public CloseInterFace mListener;
    public void setCoseListener(CloseInterFace mListener){
        this.mListener=mListener;
    }


    public interface  CloseInterFace{
        void close();
    }
}
