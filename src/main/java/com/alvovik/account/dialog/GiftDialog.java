/*
 * Shows the result of opening a gift, either a skin or a number of beans, chosen by the gift
 * item's code. The "detail" button opens the skin's detail screen or the beans store and then
 * closes the dialog. setParams must be called before the dialog is first shown, because bindGift
 * reads giftNode only once, in onCreate. show plays an entrance animation on the root layout.
 */
package com.alvovik.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.BeansStoreActivity;
import com.alvovik.account.activity.user.SkinDetailActivity;
import com.alvovik.account.base.net.net.node.OpenGiftNode;
import com.alvovik.account.util.AnimatorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OpenGiftNode giftNode;

    private TextView titleView;
    private ImageView skinView;
    private TextView beansView;
    private TextView detailView;


    public void setParams(OpenGiftNode node) {
        this.giftNode = node;
    }

    /**
     * Stays false unless the code is "2001", so every other gift leads the detail button to the
     * beans store.
     */
    private boolean isSkinGift = false;

    public GiftDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public GiftDialog(Activity context) {
        this(context, R.style.custom_edit_tag_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        initViews();
        bindGift();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        beansView = (TextView) findViewById(R.id.beans);
        skinView = (ImageView) findViewById(R.id.skin);

        detailView = (TextView) findViewById(R.id.gift_detail);
        detailView.setOnClickListener(this);
        findViewById(R.id.know_btn).setOnClickListener(this);
    }

    private void bindGift() {
        // With no node, the layout's default views stay as they are, and the detail button just
        // dismisses.
        if(giftNode == null){
            return;
        }
        String gift_id = giftNode.getItem().getCode();
        // Code "2001" shows the skin image and hides the beans count.
        if("2001".equals(gift_id)){
            isSkinGift = true;
            skinView.setVisibility(View.VISIBLE);
            beansView.setVisibility(View.GONE);
            titleView.setText(R.string.gift_open_skin);
        }
        if("2002".equals(gift_id)){
            isSkinGift = false;
            skinView.setVisibility(View.GONE);
            beansView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.gift_open_beans);
            // The gift payload is a JSON string. optString gives an empty string when "beans_num"
            // is missing, so the text shows only "X". On a parse error the beans text is left
            // unchanged.
            String giftData = giftNode.getItem().getGift();
            try {
                JSONObject json = new JSONObject(giftData);
                String beans = json.optString("beans_num");
                beansView.setText(beans + "X");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_detail:
                if(giftNode == null){
                    dismiss();
                    return;
                }
                if (isSkinGift) {
                    Intent intent = new Intent(context, SkinDetailActivity.class);
                    // Passes the theme id so the skin detail screen can show the won skin.
                    intent.putExtra("object", giftNode.getTheme_id());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BeansStoreActivity.class);
                    // The beans store is started with 1 in the "object" extra.
                    intent.putExtra("object", 1);
                    context.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.know_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Looked up after super.show because the content view is set in onCreate, which runs
        // during the first show.
        RelativeLayout rootView = (RelativeLayout)findViewById(R.id.root);
        AnimatorUtil.showDialogAnimator(context, rootView);
    }
}
