/*
 * ListView that passes every touch event to a GestureDetector first and uses normal list handling
 * only when the detector does not consume the event. A horizontal fling longer than 200 px and
 * faster than 120 px/s calls showNext (right to left) or showPrevious (left to right) on the
 * registered GestureListener. A long press opens the context menu for the row under the finger,
 * and a touch down marks that row pressed. With no listener set, flings fall through to the list.
 */
package com.alvovik.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alvovik.account.util.LogUtil;

public class GestureListView extends ListView {

    /**
     * Receives horizontal swipe callbacks; set through setGestureListener and may stay null, in
     * which case flings are not consumed.
     */
    public interface GestureListener {
        void showNext();

        void showPrevious();
    }

    private GestureListener listener;

    public GestureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureListView(Context context) {
        super(context);
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the detector reports the event handled, ListView's own onTouchEvent is skipped for
        // that event.
        if (gestureDetector.onTouchEvent(ev))
            return true;
        else{
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Created in a field initializer, so it exists before any constructor body runs and before the
     * first touch arrives.
     */
    private GestureDetector gestureDetector = new GestureDetector(
            new GestureDetector.OnGestureListener() {

                private static final int SWIPE_DISTANCE_THRESHOLD = 200;
                private static final int SWIPE_VELOCITY_THRESHOLD = 120;

                @Override
                public boolean onDown(MotionEvent e1) {
                    // pointToPosition gives an adapter position, but getChildAt needs an index
                    // among visible children, hence the subtraction: position 12 with first
                    // visible 10 is child 2.
                    int position = pointToPosition((int)e1.getX(),(int)e1.getY());
                    if(position!=INVALID_POSITION) {
                        // 得到当前被点击的这一项的可视化元素，这是一个布局文件中的元素
                        View itemView = getChildAt(position- getFirstVisiblePosition());
                        if (itemView!=null)
                            itemView.setPressed(true);
                    }
                    // Returning true makes the detector report every down event as handled, so
                    // onTouchEvent returns without passing the down to ListView.
                    return true;
                }


                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Only x movement is tested, e.g. start x 500 and end x 250 gives 250 > 200,
                    // and with a velocity of 300 this calls showNext; vertical movement is
                    // ignored.
                    if (e1.getX() - e2.getX() > SWIPE_DISTANCE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        //right to left
                        if(listener!=null){
                            LogUtil.d("GestureDemo", "ListView left");
                            listener.showNext();
                            return true;
                        }
                    } else if (e2.getX() - e1.getX() > SWIPE_DISTANCE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        //left to right
                        if(listener!=null){
                            LogUtil.d("GestureDemo", "ListView left");
                            listener.showPrevious();
                            return true;
                        }
                    }
                    // Reached when distance or speed is below threshold or no listener is set,
                    // letting the event go on to the list.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    System.out.println("Listview long press");
                    // Same position-to-child mapping as in onDown.
                    int position = pointToPosition((int)e.getX(), (int) e.getY());
                    if(position!=INVALID_POSITION){
                        // 得到当前被点击的这一项的可视化元素，这是一个布局文件中的元素
                        View itemView = getChildAt(position- getFirstVisiblePosition());
                        if (itemView!=null){
                            showContextMenuForChild(itemView);
                        }
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }
            });


}
