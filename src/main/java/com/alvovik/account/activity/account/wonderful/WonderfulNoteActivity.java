/*
 * Note editor for an AccountBookNode. It shows the node's current note and, on confirm, sends the
 * trimmed text over RxBus as event 1069, which PhotoFilterActivity stores on its own node. The
 * node passed in is only read. Cancel, or hiding the soft keyboard, closes the screen without
 * sending anything.
 */
package com.alvovik.account.activity.account.wonderful;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.keyboard.KeyboardChangeListener;
import com.alvovik.account.widget.statusbar.BarConfig;

/**
 * 功能：心得
 */
public class WonderfulNoteActivity extends BaseActivity implements View.OnClickListener {

    private EditText noteEdit;

    protected int activityCloseEnterAnimation;//activity 关闭时进入的Animation
    protected int activityCloseExitAnimation;//activity 关闭时退出的Animation

    private AccountBookNode bookNode;

    public static void startActivity(Context context, AccountBookNode bookNode) {
        Intent intent = new Intent(context, WonderfulNoteActivity.class);
        intent.putExtra("object", bookNode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The node is read only for its note and to decide whether input is sent.
        bookNode = (AccountBookNode) getIntent().getSerializableExtra("object");
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.successBtn).setOnClickListener(this);
        noteEdit = findViewById(R.id.note_edit);
    }

    @Override
    public void initData() {
        super.initData();
        activityCloseEnterAnimation = android.R.anim.fade_in;
        activityCloseExitAnimation = R.anim.activity_push_bottom_out;

        noteEdit.setText(bookNode.getNote());
        // Puts the cursor after the existing text so typing continues at the end.
        noteEdit.setSelection(noteEdit.getText().toString().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the soft keyboard closes the screen, so dismissing the keyboard acts as cancel. A
        // new listener is registered on every onResume.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow){
                    finish();
                }
            }
        });
    }

    @Override
    public BarConfig.PageStyle pageScreenType(){
        // Uses the IMAGE_TRANS page style.
        return BarConfig.PageStyle.IMAGE_TRANS;
    }

    @Override
    public void finish() {
        super.finish();
        // The fade-in and slide-to-bottom animations set in initData replace the default closing
        // transition.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.successBtn:
                // When bookNode is null, an empty string is sent, so the receiver always gets a
                // non-null String.
                String input = "";
                if (null != bookNode){
                    input = noteEdit.getText().toString().trim();
                }
                // PhotoFilterActivity.call handles id 1069 by setting the note and refreshing its
                // bill view.
                RxBus.getDefault().send(new RxBusEvent(1069, input));
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wonderful_note;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

}
