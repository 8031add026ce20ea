/*
 * Passes every ViewAdapter call straight to the wrapped RecyclerView. Only the scroll listener
 * needs turning from one listener type into the other.
 */
package lorsarex.njm.ralvodex.swipelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * ViewAdapter over a RecyclerView. Positions are adapter positions.
 */
public class RecyclerViewAdapter implements ViewAdapter {

    private final RecyclerView mRecyclerView;

    public RecyclerViewAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public int getChildCount() {
        return mRecyclerView.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return mRecyclerView.getChildAt(index);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mRecyclerView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public int getChildPosition(View view) {
        // Gives RecyclerView.NO_POSITION (-1) for a view with no adapter position.
        // SwipeToDismissTouchListener's position < 0 check then ignores that touch.
        return mRecyclerView.getChildAdapterPosition(view);
    }

    @Override
    public void getLocationOnScreen(int[] locations) {
        mRecyclerView.getLocationOnScreen(locations);
    }

    /**
     * Returns a RecyclerView.OnScrollListener that passes the scroll state on (RecyclerView's idle,
     * dragging and settling have the values of AbsListView's idle, touch scroll and fling).
     */
    @Override
    public Object makeScrollListener(final AbsListView.OnScrollListener listener) {
        // Typed Object in the interface, so it must be cast to RecyclerView.OnScrollListener
        // before it can be added to the RecyclerView.
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The view argument is null, so the wrapped listener may read only the state.
                // onScroll is never passed on.
                listener.onScrollStateChanged(null, newState);
            }
        };
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Carries the ACTION_CANCEL that SwipeToDismissTouchListener sends, so the RecyclerView
        // drops its own drag once a swipe begins.
        mRecyclerView.onTouchEvent(event);
    }

    @Override
    public int getWidth() {
        return mRecyclerView.getWidth();
    }

    @Override
    public Context getContext() {
        return mRecyclerView.getContext();
    }
}
