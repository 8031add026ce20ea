/*
 * Keeps the down point and a tap flag across the events of one gesture. ACTION_DOWN sets the flag,
 * and moving past the slop, a cancel, or a child taking the gesture clears it. On ACTION_UP it
 * finds the row and the view under the finger and calls the listener. Every event is only
 * observed, so the rows and any swipe handling keep getting the whole gesture.
 */
package lorsarex.njm.ralvodex.swipelibrary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Reports taps on a RecyclerView's rows: the deepest visible view under the finger (so the undo
 * panel's txt_delete and txt_undo can be told apart) and the row's adapter position. It never takes
 * the touch from the rows; a swipe is not a tap.
 */
public class SwipeableItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener mListener;
    /**
     * The distance in pixels the finger may drift along either axis and still count as a tap.
     */
    private final int mSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True from ACTION_DOWN until the gesture stops being a tap or its ACTION_UP is reported.
     */
    private boolean mTap;

    public SwipeableItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each axis is checked on its own against the down point. With a slop of 16, a
                // move of 10 in x and 10 in y is still a tap, while 17 in x alone ends it.
                if (Math.abs(event.getX() - mDownX) > mSlop || Math.abs(event.getY() - mDownY) > mSlop) {
                    mTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTap) {
                    // Cleared before reporting, so one gesture gives at most one click.
                    mTap = false;
                    View row = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    // When the finger lifts outside every row, findChildViewUnder gives null and
                    // no click is reported.
                    int position = row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
                    if (position != RecyclerView.NO_POSITION) {
                        // The row's left, top and translation are taken off, so the point is in
                        // the row's own coordinates, as deepestVisibleView expects.
                        mListener.onItemClick(deepestVisibleView(row, event.getX() - row.getLeft() - row.getTranslationX(),
                                event.getY() - row.getTop() - row.getTranslationY()), position);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTap = false;
                break;
        }
        // Always false, so the RecyclerView never sends this listener the gesture through
        // onTouchEvent.
        return false;
    }

    /**
     * x and y are in the view's own coordinates.
     */
    private static View deepestVisibleView(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, so the one drawn on top wins. An undo panel
            // at index 1 is tested before the content at index 0, and is skipped while it is GONE.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Parent scroll is added and the child's left and translation are taken off.
                // Example: x = 120, scrollX 0, child left 20, translation 0, so childX = 100.
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                // The bounds are half-open, so a point at x == width falls outside the child.
                if (child.getVisibility() == View.VISIBLE && childX >= 0 && childY >= 0
                        && childX < child.getWidth() && childY < child.getHeight()) {
                    return deepestVisibleView(child, childX, childY);
                }
            }
        }
        // Returned when the view is not a ViewGroup or no visible child holds the point.
        return view;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // SwipeToDismissTouchListener asks for this once a horizontal swipe starts, so a swipe
        // never ends in a click.
        if (disallowIntercept) {
            mTap = false;
        }
    }
}
