/*
 * Offers a sheet of income and cost categories. Tapping one closes the sheet and opens
 * AddEventDayActivity with that category and an income or cost flag as intent extras. Tapping the
 * cancel icon or the root view only closes the sheet.
 */
package com.alvovik.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.activity.user.eventday.AddEventDayActivity;
import com.alvovik.account.node.db.EventDayNode;

public class EventDayTypeDialog extends Dialog implements View.OnClickListener{

    private Context context;

    public EventDayTypeDialog(Context context) {
        this(context, R.style.dialog_transparent);
    }

    public EventDayTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_event_day_type);
        bindClicks();
    }

    private void bindClicks() {
        findViewById(R.id.wageTv).setOnClickListener(this);
        findViewById(R.id.pocketTv).setOnClickListener(this);
        findViewById(R.id.otherIncomeTv).setOnClickListener(this);

        findViewById(R.id.rentTv).setOnClickListener(this);
        findViewById(R.id.installmentTv).setOnClickListener(this);
        findViewById(R.id.otherCostTv).setOnClickListener(this);

        findViewById(R.id.cancleImg).setOnClickListener(this);
        // The root view also listens so that a tap on the backdrop dismisses the sheet.
        findViewById(R.id.root).setOnClickListener(this);

        findViewById(R.id.phoneChargeTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wageTv://工资
                // The second value is 1 for the income entries (wage, red packet, other income)
                // and 0 for the cost entries. Category OTHER is shared by both "other" items, which
                // only the second value tells apart.
                openAddEvent(EventDayNode.WAGE, 1);
                break;
            case R.id.pocketTv://红包收入
                openAddEvent(EventDayNode.POCKET, 1);
                break;
            case R.id.otherIncomeTv:
                openAddEvent(EventDayNode.OTHER, 1);
                break;

            case R.id.rentTv://房租
                openAddEvent(EventDayNode.RENT, 0);
                break;
            case R.id.phoneChargeTv://手机充值
                openAddEvent(EventDayNode.PHONE_CHARGE, 0);
                break;
            case R.id.installmentTv://分期
                openAddEvent(EventDayNode.INSTALLMENT, 0);
                break;
            case R.id.otherCostTv:
                openAddEvent(EventDayNode.OTHER, 0);
                break;

            case R.id.cancleImg:
            case R.id.root:
                dismiss();
                break;
        }
    }

    /**
     * Dismisses before starting the activity. The category goes in the "object" extra and the
     * income or cost flag in "object2", the keys the receiving screen reads.
     */
    private void openAddEvent(int object, int object2) {
        dismiss();
        Intent intent = new Intent(context, AddEventDayActivity.class);
        intent.putExtra("object", object);
        intent.putExtra("object2", object2);
        context.startActivity(intent);
    }
}
