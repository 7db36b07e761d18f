/*
 * Reports vertical pull-down drags on this frame to a listener without taking touch events from
 * its children. onInterceptTouchEvent records the down position, reports each downward move within
 * maxDragValue as state 2 with its distance, and reports state 1 with 0 when the gesture ends.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragFrameLayout extends FrameLayout {

    OnDragChangedListener mOnDragChangedListener;

    private float downY;
    
    private float maxDragValue;

    public DragFrameLayout(Context context) {
        super(context);
        init();
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        //定义下拉的最大高度为手机高度的23%
        maxDragValue = getResources().getDisplayMetrics().heightPixels * 0.23f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every drag distance is measured from this point.
                downY = ev.getY();
                break;
            //松开手或者取消拖拽之后
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (mOnDragChangedListener != null) {
                    //滑回初始位置
                    mOnDragChangedListener.OnDragChanged(1, 0);
                }
                break;
            //拖动过程中
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                // The distance is truncated to whole pixels; on a 2000 pixel tall screen moves
                // beyond 460 are not reported, so the listener keeps the last value sent.
                int distance = (int) (curY - downY);
                //下拉距离大于0且不能超过最大下拉长度
                if (distance > 0 && distance <= maxDragValue) {
                    if (mOnDragChangedListener != null) {
                        //通过OnDragChangedListener接口将下拉距离回调出去
                        mOnDragChangedListener.OnDragChanged(2, distance);
                    }
                }
                break;
        }
        // Deferring to the superclass leaves the events with the children; move and up events
        // reach this method only while a child is handling the gesture.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnDragChangedListener(OnDragChangedListener onDragChangedListener) {
        this.mOnDragChangedListener = onDragChangedListener;
    }


    /**
     * Returns the limit computed once at construction from the display height.
     */
    public float getMaxDragValue() {
        return maxDragValue;
    }

    public interface OnDragChangedListener {
        //如果state等于1就是初始状态，等于2就是拖动状态，dragValue为下滑距离（拖动的时候）
        void OnDragChanged(int state, float dragValue);
    }
}
