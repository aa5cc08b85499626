/*
 * A compound view that inflates a layout holding a grid, backed by a MineCooperationAdapter.
 * setModel hands a list of MineGridNode items to the adapter, and each grid tap is passed by
 * position to the presenter. The presenter is read only when a tap arrives, so setpresent can be
 * called after construction but must come before the first tap.
 */
package com.alvovik.account.moudle.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.adapter.MineCooperationAdapter;
import com.alvovik.account.moudle.mine.present.MinePresenter;
import com.alvovik.account.node.MineGridNode;
import com.alvovik.account.view.ScroGridView;

import java.util.List;

public class CooperativeServiceView extends RelativeLayout {

    private View rootView;
    private ScroGridView cooperationGridView;
    private MineCooperationAdapter adapter;
    private MinePresenter presenter;
    private Context context;

    public CooperativeServiceView(Context context) {
        this(context, null);
    }

    public CooperativeServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CooperativeServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout's children here, and
        // View.inflate then returns this view itself as rootView.
        rootView = View.inflate(context, R.layout.mine_cooperation_view, this);
        initView();
    }

    private void initView() {
        cooperationGridView = (ScroGridView) rootView.findViewById(R.id.cooperationGridView);
        adapter = new MineCooperationAdapter(context);
        cooperationGridView.setAdapter(adapter);
        cooperationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No null check: a tap before setpresent would fail here.
                presenter.itemCooperationClick(position);
            }
        });
    }
    /**
     * The list goes straight to the adapter; this view keeps no copy of it.
     */
    public void setModel(List<MineGridNode> cooperationNodeList){
        adapter.setParams(cooperationNodeList);
    }
    public void setpresent(MinePresenter presenter){
        this.presenter = presenter;
    }
}
