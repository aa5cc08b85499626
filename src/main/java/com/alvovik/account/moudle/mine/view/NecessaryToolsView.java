/*
 * A grid of tool entries that shows at most eight items, with a "look all" link that opens a
 * screen holding every entry. setModel keeps the full list in allNodes and its first eight items
 * in shownNodes, and only shownNodes goes to the adapter. Grid taps pass the position to the
 * presenter, so setPresent must be called before the first tap.
 */
package com.alvovik.account.moudle.mine.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.adapter.MineGridAdapter;
import com.alvovik.account.moudle.mine.present.MinePresenter;
import com.alvovik.account.moudle.mine.ui.NecesToolsActivity;
import com.alvovik.account.node.MineGridNode;
import com.alvovik.account.view.ScroGridView;

import java.util.ArrayList;
import java.util.List;

public class NecessaryToolsView extends RelativeLayout implements AdapterView.OnItemClickListener {
    private View view;
    private Context context;
    private MineGridAdapter adapter;
    private ScroGridView gridView;
    private TextView lookAllView;
    /**
     * Holds the copy given to the adapter. It is refilled in place on each setModel call.
     */
    private List<MineGridNode> shownNodes = new ArrayList<>();
    private List<MineGridNode> allNodes = new ArrayList<>();
    private MinePresenter presenter;

    public NecessaryToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        view = View.inflate(context, R.layout.mine_necessary_view, this);
        initViews();
    }

    public NecessaryToolsView(Context context) {
        this(context, null);
    }

    public NecessaryToolsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {

        gridView = view.findViewById(R.id.gridview);
        lookAllView = view.findViewById(R.id.tvlookall);
        lookAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires that this view was created with an Activity context. The
                // screen receives allNodes, the full list, not the trimmed one.
                NecesToolsActivity.intoInstance((Activity) context,allNodes);
            }
        });

        adapter = new MineGridAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes shownNodes, which holds the first items of allNodes in the same
        // order, so the index is also valid in the full list. presenter is null until setPresent
        // runs.
        presenter.itemClick(position);
    }


    public void setModel(List<MineGridNode> list) {
        // Both lists are cleared first, so a repeated call replaces the content instead of
        // appending to it.
        allNodes.clear();
        shownNodes.clear();
        allNodes.addAll(list);
        // With 11 nodes the grid shows nodes 0 to 7 and the look-all screen gets all 11. With 5
        // nodes, or exactly 8, every node is shown.
        if (allNodes.size() > 8) {
            shownNodes.addAll(list.subList(0, 8));
        } else {
            shownNodes.addAll(allNodes);
        }
        adapter.setParams(shownNodes);
    }
    public void setPresent(MinePresenter present){
        this.presenter=present;
    }

}
