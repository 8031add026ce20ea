/*
 * Declares the list-view operations a swipe component relies on, so it can stay independent of a
 * concrete list widget: reading children, positions and width, intercepting and forwarding
 * touches, and wrapping scroll listeners.
 */
package lorsarex.njm.ralvodex.swipelibrary.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表视图的适配接口
 */
public interface ViewAdapter {

    int getChildCount();

    View getChildAt(int index);

    void requestDisallowInterceptTouchEvent(boolean disallowIntercept);

    int getChildPosition(View view);

    void getLocationOnScreen(int[] locations);

    Object makeScrollListener(AbsListView.OnScrollListener listener);

    void onTouchEvent(MotionEvent event);

    int getWidth();

    Context getContext();

}
