/*
 * setAdapter links the adapter back to this layout, replaces all children with one view per item
 * in adapter order, and applies the selection. Because each child's index equals its item's
 * position, the click handlers find the position through indexOfChild. Selection lives only in the
 * adapter. A tap does not change it and only reports a copy of the current set.
 */
package com.alvovik.account.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter. A tap or a long press on a tag is reported to its
 * listener; a tap also reports the adapter's selection. Selected tags are shown selected.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * tagAdapter must not be null, since attach is called on it first.
     */
    public void setAdapter(TagAdapter tagAdapter) {
        this.tagAdapter = tagAdapter;
        tagAdapter.attach(this);
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Found on each tap rather than captured, so the position stays correct as
                    // long as the children are exactly the adapter's views.
                    int position = indexOfChild(v);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                    if (onSelectListener != null) {
                        // The copy keeps a listener from changing the adapter's own selection set.
                        onSelectListener.onSelected(new HashSet<Integer>(TagFlowLayout.this.tagAdapter.getSelectedList()));
                    }
                }
            });
            tagView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onLongPress(v, indexOfChild(v), TagFlowLayout.this);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            addView(tagView);
        }
        showSelection();
    }

    /**
     * Marks each child selected when its index is in the adapter's set. The adapter calls this
     * whenever its selection is replaced.
     */
    void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(tagAdapter.getSelectedList().contains(i));
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);

        void onLongPress(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }
}
