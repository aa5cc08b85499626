/*
 * Shows a non-cancelable prompt pinned to the bottom of the screen, whose body text and single
 * action button depend on the type passed to the constructor. onCreate inflates the layout and has
 * ButterKnife fill the bound fields through ConKfDialog_ViewBinding, so the views exist only once
 * the dialog is created. All taps reach onViewClicked. For type 0 the button opens
 * InvitationActivity, and for types 1 and 2 it copies copyText through SystemCopy. A tap on the
 * button, the root or the cancel view always dismisses the dialog.
 */
package com.alvovik.account.moudle.vip.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.load.BDialog;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.util.SystemCopy;

public class ConKfDialog extends BDialog {

    /**
     * The layout inflated in onCreate must contain tvtitle, content, tvknow, root and cancle,
     * because the binding throws if any of them is missing.
     */
    private int layoutId = R.layout.dialog_kefu;
    @BindView(R.id.tvtitle)
    TextView tvtitle;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.tvknow)
    TextView tvknow;
    @BindView(R.id.root)
    RelativeLayout root;
    private Activity activity;
    private String title;
    private String copyText;
    /**
     * 0 selects the invite-a-friend prompt and 1 or 2 the customer-service prompt. Any other value
     * keeps the layout's own body and button text, and the button then only dismisses.
     */
    private int type;


    public ConKfDialog(Activity activity,String title,String copyText,int type) {
        super(activity);
        this.activity = activity;
        this.title=title;
        this.copyText=copyText;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // This must follow setContentView, since the binding searches the window's decor view for
        // the ids. The setText calls below rely on the fields it assigns.
        ButterKnife.bind(this);
        tvtitle.setText(title);
        if(type==0){
            //邀请好友
            content.setText("再接再厉,还差一步就达标了哦,即可获得相关专属权益");
            tvknow.setText("邀请好友");
        }else if(type==1){//客服
            content.setText("联系示例官方微信客服，即可获得相关专属权益 ");
            tvknow.setText("联系客服");
        }else if(type==2){
            content.setText("联系您的官方客服，她帮您开通各项特权服务哦~");
            tvknow.setText("联系客服");
        }


    }


    @Override
    public View getRootView() {
        return root;
    }

    @Override
    public int setGravity(int gravity) {
        // The argument is ignored, so the dialog is always placed at the bottom.
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isCancelable(boolean cancelable) {
        // Returns false whatever value is passed in.
        return false;
    }


    @Override
    public int setPadHeight(float padHeight) {
        // Both padding overrides ignore their argument and return 0.
        return 0;
    }

    @Override
    public int setPadWidth(float padWidth) {
        return 0;
    }



    public void opQQFriend(String qq) {

        try {
            // The number is encoded so that characters such as & or spaces cannot break the uin
            // query parameter. If no installed app handles the scheme, ActivityNotFoundException
            // is caught below and a toast is shown instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + Uri.encode(qq))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "您还没有安装QQ，请安装后使用", Toast.LENGTH_LONG).show();
        }

    }

    public void openWxFriend(String wxNumber) {
        try {

            // The number goes on the clipboard before the launch, because the launch intent
            // carries no data and the user pastes it by hand.
            ClipboardManager cm = (ClipboardManager) activity
                    .getSystemService(activity.CLIPBOARD_SERVICE);
            cm.setText(wxNumber);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app's launcher activity in its own task instead of
            // stacking it on this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);

            // This toast appears only when startActivity did not throw, so it is never shown
            // together with the not-installed toast.
            Toast.makeText(activity, "微信号已复制到粘贴板，请使用", Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
            Toast.makeText(activity, "您还没有安装微信，请安装后使用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * cancle and root only close the dialog, while tvknow runs the action for the current type and
     * then closes.
     */
    @OnClick({R.id.tvknow, R.id.root,R.id.cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                dismiss();
                break;
            case R.id.root:
                dismiss();
                break;
            case R.id.tvknow:
                if(type==0){
                    //邀请好友
                    Intent intent = new Intent(activity, InvitationActivity.class);
                    activity.startActivity(intent);
                }else if(type==1){//客服
                    SystemCopy.copy(activity,copyText,"已复制客服微信号!");
                }else if(type==2){//客服
                    SystemCopy.copy(activity,copyText,"已复制客服微信号!");
                }
                // Dismissal follows the action for every type, including values outside 0–2.
                dismiss();
                break;
        }
    }
}
