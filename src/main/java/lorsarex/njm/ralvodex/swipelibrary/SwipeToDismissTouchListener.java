package lorsarex.njm.ralvodex.swipelibrary;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import lorsarex.njm.ralvodex.swipelibrary.adapter.ViewAdapter;

/**
 * Swipe-to-dismiss with undo for the rows of a list. Each row is a ViewGroup whose child 0 is the
 * content and child 1 an undo panel (GONE at first). A row swiped aside horizontally (past half its
 * width, or flung) moves its content out and shows its undo panel: it becomes the pending
 * dismissal. processPendingDismisses then calls onDismiss for it, undoPendingDismiss puts the row
 * back; swiping another row or scrolling the list processes it. canDismiss is asked on every
 * ACTION_DOWN on a row; rows it refuses are not swiped.
 */
public class SwipeToDismissTouchListener<SomeCollectionView extends ViewAdapter> implements View.OnTouchListener {

    public interface DismissCallbacks<SomeCollectionView extends ViewAdapter> {

        boolean canDismiss(int position);

        void onDismiss(SomeCollectionView view, int position);
    }

    private final SomeCollectionView mView;
    private final DismissCallbacks<SomeCollectionView> mCallbacks;
    private final int mSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private boolean mPaused;

    // The row under the current gesture, when it may be swiped
    private ViewGroup mDownRow;
    private int mDownPosition;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;

    // The row that shows its undo panel
    private ViewGroup mPendingRow;
    private int mPendingPosition;

    public SwipeToDismissTouchListener(SomeCollectionView view, DismissCallbacks<SomeCollectionView> callbacks) {
        mView = view;
        mCallbacks = callbacks;
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        mSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The list's scroll listener: scrolling processes the pending dismissal and pauses swiping.
     */
    public Object makeScrollListener() {
        return mView.makeScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    processPendingDismisses();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                endGesture();
                View row = rowAt(event.getX(), event.getY());
                int position = row == null ? -1 : mView.getChildPosition(row);
                if (position < 0) {
                    return false;
                }
                if (mCallbacks.canDismiss(position) && !mPaused && row != mPendingRow) {
                    mDownRow = (ViewGroup) row;
                    mDownPosition = position;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mDownRow == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    mView.requestDisallowInterceptTouchEvent(true);
                    // The list stops handling this gesture (no scroll, no tap)
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mDownRow.getChildAt(0).setTranslationX(deltaX);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                boolean swiped = mSwiping;
                if (swiped) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float deltaX = event.getX() - mDownX;
                    float velocityX = mVelocityTracker.getXVelocity();
                    float velocityY = mVelocityTracker.getYVelocity();
                    boolean flung = Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityX) <= mMaxFlingVelocity
                            && Math.abs(velocityY) < Math.abs(velocityX) && (velocityX < 0) == (deltaX < 0);
                    if (Math.abs(deltaX) > mDownRow.getWidth() / 2 || flung) {
                        showUndo(mDownRow, mDownPosition, deltaX);
                    } else {
                        mDownRow.getChildAt(0).setTranslationX(0);
                    }
                }
                endGesture();
                return swiped;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mSwiping) {
                    mDownRow.getChildAt(0).setTranslationX(0);
                }
                endGesture();
                return false;
            }
        }
        return false;
    }

    private View rowAt(float x, float y) {
        Rect rect = new Rect();
        for (int i = mView.getChildCount() - 1; i >= 0; i--) {
            View child = mView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains((int) x, (int) y)) {
                return child;
            }
        }
        return null;
    }

    private void showUndo(ViewGroup row, int position, float deltaX) {
        if (mPendingRow != null) {
            int pendingPosition = mPendingPosition;
            processPendingDismisses();
            if (pendingPosition < position) {
                position--;
            }
        }
        row.getChildAt(0).setTranslationX(deltaX > 0 ? row.getWidth() : -row.getWidth());
        row.getChildAt(1).setVisibility(View.VISIBLE);
        mPendingRow = row;
        mPendingPosition = position;
    }

    private void endGesture() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDownRow = null;
        mSwiping = false;
    }

    private static void restore(ViewGroup row) {
        row.getChildAt(0).setTranslationX(0);
        row.getChildAt(1).setVisibility(View.GONE);
    }

    /**
     * Dismisses the row that shows its undo panel: the row is put back (its view is reused) and
     * onDismiss is called with its position.
     */
    public void processPendingDismisses() {
        if (mPendingRow != null) {
            ViewGroup row = mPendingRow;
            mPendingRow = null;
            restore(row);
            mCallbacks.onDismiss(mView, mPendingPosition);
        }
    }

    /**
     * Puts the row that shows its undo panel back, without dismissing it.
     */
    public void undoPendingDismiss() {
        if (mPendingRow != null) {
            restore(mPendingRow);
            mPendingRow = null;
        }
    }
}
