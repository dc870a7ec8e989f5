/*
 * Stacks a label, the scrolling view from createRefreshableView and a second label vertically, and
 * turns a vertical drag into a refresh. onInterceptTouchEvent takes the touch stream once the
 * finger passes the touch slop toward an end the mode allows and the subclass reports ready.
 * onTouchEvent then shows pull or release text and, on a lift beyond the pull distance, starts a
 * refresh that calls the listeners. The owner ends it with onRefreshComplete, which puts the end
 * label back to the flag's state.
 */
package com.obsatix.mobile.shandianyue.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

/**
 * A scrolling view that refreshes when it is pulled down at its start or up at its end: a label
 * above and one below the view tell the state, and the listener is told to load.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** Which ends may be pulled; a refresh runs from one of them (its current mode). */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** What the end label tells while no refresh runs. */
    public enum Flag {
        /**
         * NONE hides the end label; the other values show their text whenever the end label is not
         * showing a refresh.
         */
        NONE, NO_MORE, NETWORK_ERROR
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called as well as OnRefreshListener when both are set, with the method picked by the end the
     * refresh came from.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The labels' texts. */
    public class LoadingLayoutProxy {
        /**
         * The text is read when a refresh starts, so a change shows from the next refresh on;
         * every proxy writes the same field.
         */
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }
    }

    protected final T refreshableView;
    private final TextView startLabel;
    private final TextView endLabel;
    private final int touchSlop;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The end a refresh runs or last ran from; never BOTH.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private Flag flag = Flag.NONE;
    private boolean refreshing = false;
    private CharSequence refreshingLabel;
    private OnRefreshListener<T> listener = null;
    private OnRefreshListener2<T> listener2 = null;
    /**
     * The end being dragged toward, or null while no drag has been taken over.
     */
    private Mode dragMode = null;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. 120 at density 2.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        refreshingLabel = context.getString(R.string.support_pull_refreshing);
        startLabel = newLabel(context);
        // Called from this constructor, so an implementation runs before its own class's fields
        // are set and must not rely on them.
        refreshableView = createRefreshableView(context);
        endLabel = newLabel(context);
        addView(startLabel);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endLabel);
    }

    private TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        this.mode = mode;
        if (!refreshing) {
            // During a refresh the running end is kept; BOTH starts out as the start end.
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setmFlag(Flag flag) {
        this.flag = flag;
        showEndState();
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    /**
     * Starts a refresh from the start (from the end when only the end may be pulled).
     */
    public void setRefreshing() {
        // START and BOTH both refresh from the start; refreshing is not checked, so a second call
        // runs the listeners again.
        startRefresh(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    public void onRefreshComplete() {
        refreshing = false;
        startLabel.setVisibility(View.GONE);
        // refreshing is already false here, so the end label goes back to the flag's state.
        showEndState();
    }

    private void startRefresh(Mode from) {
        refreshing = true;
        currentMode = from;
        TextView label = from == Mode.PULL_FROM_START ? startLabel : endLabel;
        label.setText(refreshingLabel);
        label.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
        if (listener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        }
    }

    private void showEndState() {
        // The end label shows the refreshing text while that refresh runs.
        if (refreshing && currentMode == Mode.PULL_FROM_END) {
            return;
        }
        endLabel.setVisibility(flag == Flag.NONE ? View.GONE : View.VISIBLE);
        endLabel.setText(flag == Flag.NO_MORE ? R.string.support_pull_no_more : R.string.support_pull_network_error);
    }

    private boolean canPull(Mode from) {
        return mode == Mode.BOTH || mode == from;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            dragMode = null;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && dragMode == null) {
            float dy = event.getY() - startY;
            if (dy > touchSlop && canPull(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                dragMode = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && canPull(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                dragMode = Mode.PULL_FROM_END;
            }
        }
        // True takes the rest of the gesture from the child and sends it to onTouchEvent.
        return dragMode != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragMode == null) {
            return false;
        }
        // E.g. pull distance 120 px: a 150 px drag shows the release text and refreshes on lift; a
        // 100 px drag shows the pull text and only resets.
        boolean far = Math.abs(event.getY() - startY) > pullDistance;
        TextView label = dragMode == Mode.PULL_FROM_START ? startLabel : endLabel;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                label.setText(far ? R.string.support_pull_release : R.string.support_pull_pull);
                label.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode from = dragMode;
                dragMode = null;
                if (far && event.getAction() == MotionEvent.ACTION_UP) {
                    startRefresh(from);
                } else {
                    // A cancel or a short drag hides the start label and gives the end label back
                    // its flag state.
                    onRefreshComplete();
                }
                break;
        }
        return true;
    }
}
