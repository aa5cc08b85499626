/*
 * A header holding a grid of special entries, built on the NoScrollGridView that measures all its
 * rows and filled through SpecAdapter. setNode copies the given beans into the view's own list and
 * hands that list to the adapter.
 */
package com.alvovik.account.moudle.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.moudle.store.SpecAdapter;
import com.alvovik.account.moudle.store.node.StoreBannerNode;

import java.util.ArrayList;
import java.util.List;

public class SpecalHeadView extends RelativeLayout {

    private Context context;
    private SpecAdapter adapter;
    private List<StoreBannerNode.Bean> beans = new ArrayList<>();

    private NoScrollGridView gridView;


    public SpecalHeadView(Context context) {
        this(context, null);
    }

    public SpecalHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecalHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_view, this, true);
        gridView = (NoScrollGridView) view.findViewById(R.id.cooperationGridView);
        adapter = new SpecAdapter(context);
        gridView.setAdapter(adapter);
    }

    public void setNode(List<StoreBannerNode.Bean> mbeans) {
        // The list is cleared first, so a repeated call replaces the entries instead of appending
        // them; a null argument makes addAll throw NullPointerException.
        beans.clear();
        beans.addAll(mbeans);
        adapter.setParams(beans);
    }
}
