/*
 * A row of five entry points that each open a different screen when tapped. The layout is inflated
 * straight into this LinearLayout, and the view acts as its own click listener, dispatching on the
 * tapped child's id. setModel only stores the user node for later use.
 */
package com.alvovik.account.moudle.mine.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovik.account.R;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.vip.fans.FansActivity;
import com.alvovik.account.moudle.vip.invitation.InvitationActivity;
import com.alvovik.account.moudle.vip.order.TjOrderActivity;
import com.alvovik.account.moudle.vip.profit.ProfitActivity;
import com.alvovik.account.moudle.vip.redpkg.RedPackageActivity;

public class MoudleInforView extends LinearLayout implements View.OnClickListener {
    private View view;
    private Context context;
    private MallUserNode userNode;

    public MoudleInforView(Context context) {
        this(context,null);
    }

    public MoudleInforView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MoudleInforView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        // Passing this as the root attaches the layout's children to this view, and View.inflate
        // then returns the root itself, so view is this same object.
        view = View.inflate(context, R.layout.mine_moudle_view, this);
        // Listeners are attached after inflation because findViewById finds nothing before the
        // children exist.
        setListeners();
    }
    private void setListeners(){
        view.findViewById(R.id.llprofit).setOnClickListener(this);
        view.findViewById(R.id.llorder).setOnClickListener(this);
        view.findViewById(R.id.llfriends).setOnClickListener(this);
        view.findViewById(R.id.llred).setOnClickListener(this);
        view.findViewById(R.id.llyaoqing).setOnClickListener(this);
    }

    public void setModel(MallUserNode userNode) {
        this.userNode = userNode;
    }

    @Override
    public void onClick(View view) {
        // Any id not listed falls through the switch and nothing happens.
        switch (view.getId()) {
            case R.id.llfriends:
                // intent is declared in the first case, and the later cases reuse it because all
                // cases of a switch share one scope.
                Intent intent = new Intent(context, FansActivity.class);
                context.startActivity(intent);
                break;
            case R.id.llprofit:
                intent = new Intent(context, ProfitActivity.class);
                context.startActivity(intent);
                break;
            case R.id.llred:
                intent = new Intent(context, RedPackageActivity.class);
                context.startActivity(intent);
                break;
            case R.id.llyaoqing:
                intent = new Intent(context, InvitationActivity.class);
                context.startActivity(intent);
                break;
            case R.id.llorder:
                intent = new Intent(context, TjOrderActivity.class);
                // The order screen is opened with type 0 here, while PddFragment opens the same
                // screen with type 2.
                intent.putExtra("type",0);
                context.startActivity(intent);
                break;
        }
    }
}
