/*
 * A GridView that, on a finger-down, finds the touched item's type_icon and reports that icon's
 * on-screen coordinates to the registered listener. setAdapter keeps a copy of the adapter, and
 * setParms stores a list of selection nodes. Of the listener's methods, only treasXY is called
 * here.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.alvovik.account.R;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.AccountTypeNode;

import java.util.List;

public class AnimalGridView extends GridView {

    public AnimalGridView(Context context) {
        super(context);
    }

    public AnimalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点击事件位置监听接口
     */
    public interface ItemClickLocationListener {
        /**
         * 触摸的位置
         */
        void treasXY (int x, int y);

        /**
         * 创建ImageView
         */
        void createImageViw(int x, int y, AccountTypeNode accountTypeNode);

        /**
         * @param accountTypeNode 传入点击中的node对象
         */
        void fly(AccountTypeNode accountTypeNode);
    }

    private ListAdapter adapter;
    private View touchedChild;
    private int touchedPosition;

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    private List<SelectTypeNode> selectTypes;

    public void setParms(List<SelectTypeNode> selectTypes) {
        this.selectTypes=selectTypes;
    }


    /**
     * pointToPosition gives an adapter position; subtracting the first visible position turns it
     * into a child index. When the touch misses every item, the index is out of range and
     * getChildAt yields null, so the event goes through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            touchedChild = getChildAt(touchedPosition - getFirstVisiblePosition());

            if (touchedChild != null) {
                ImageView iconImage = (ImageView) touchedChild.findViewById(R.id.type_icon);
                if (iconImage != null) {
                    // getLocationOnScreen fills absolute screen coordinates of the icon, not
                    // coordinates relative to this grid.
                    int locationXY[] = new int[2];
                    iconImage.getLocationOnScreen(locationXY);
                    int x = locationXY[0];
                    int y = locationXY[1];
                    if (locationListener != null) {
                        locationListener.treasXY(x, y);
                        // With a listener set, the down event goes straight to onTouchEvent and
                        // its result is returned in place of normal dispatch.
                        return super.onTouchEvent(ev);
                    }

                }
            }
        }
        // Every other action, and any down without an icon or a listener, takes the standard
        // dispatch path.
        return super.dispatchTouchEvent(ev);
    }

    private ItemClickLocationListener locationListener;

    public void setOnCreateImageViewListener(ItemClickLocationListener locationListener){
        this.locationListener=locationListener;
    }
}
