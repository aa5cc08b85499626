/*
 * Shows a shop's name, score and tag, colouring the score and choosing the tag background by score
 * band. The three text views are looked up once after inflating, and setModel stores the shop and
 * binds it at once.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.moudle.store.node.StoreDetailNode;

public class ShopTagView extends LinearLayout {

    private Context context;
    private View rootView;
    private TextView nameView, scoreView;

    private TextView tagView;

    private StoreDetailNode.SellerBean.ShopBean shop;

    public ShopTagView(Context context) {
        this(context, null);
    }

    public ShopTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.activity_store_shoptag, this);
        initViews();
    }
    private void initViews(){
        nameView = (TextView) rootView.findViewById(R.id.nick);
        scoreView = (TextView)rootView.findViewById(R.id.score);
        tagView = (TextView)rootView.findViewById(R.id.tagname);
    }

    public void setModel(StoreDetailNode.SellerBean.ShopBean shop) {
        // A null shop is ignored, so the previous shop's values stay on screen.
        if (shop == null) return;

        this.shop = shop;
        bindData();
    }
    private void bindData() {
        nameView.setText(shop.name);
        scoreView.setText(shop.score);
        tagView.setText(shop.tag);
        // The score text is parsed as a double, so a null or non-numeric score throws. Scores up
        // to 4.5 get the blue style, scores of 4.8 and above get the high style, and anything in
        // between, such as 4.6, gets the middle style.
        if (Double.valueOf(shop.score) <= Double.valueOf("4.5")) {
            scoreView.setTextColor(getResources().getColor(R.color.selskind));
            tagView.setBackground(getResources().getDrawable(R.drawable.round_kindblue_2_bg));
        } else if (Double.valueOf(shop.score) >= Double.valueOf("4.8")) {
            scoreView.setTextColor(getResources().getColor(R.color.store_tag_height));
            tagView.setBackground(getResources().getDrawable(R.drawable.round_cost_hight_bg));
        } else {
            scoreView.setTextColor(getResources().getColor(R.color.store_tag_center));
            tagView.setBackground(getResources().getDrawable(R.drawable.round_cost_middle_bg));
        }
    }
}
