package app.clock.core.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

/**
 * Becomes the touch listener of a view: every event goes on to the gesture detector, and a
 * finished stroke longer than the minimum distance is reported to swipeListener by its main
 * direction.
 */
public final class SwipeHelper implements View.OnTouchListener {
    /** Shortest stroke, in dp, that counts as a swipe. */
    private static final float MIN_DISTANCE_DP = 50.0f;

    public SwipeListener swipeListener;
    private final GestureDetectorCompat gestureDetector;
    private final float minDistance;
    private float downX;
    private float downY;

    public SwipeHelper(View view, GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
        this.minDistance = MIN_DISTANCE_DP * view.getResources().getDisplayMetrics().density;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                SwipeType type = null;
                if (Math.abs(dx) >= Math.abs(dy)) {
                    if (Math.abs(dx) >= minDistance) {
                        type = dx < 0 ? SwipeType.RIGHT_TO_LEFT : SwipeType.LEFT_TO_RIGHT;
                    }
                } else if (Math.abs(dy) >= minDistance) {
                    type = dy > 0 ? SwipeType.TOP_TO_BOTTOM : SwipeType.BOTTOM_TO_TOP;
                }
                if (type != null && swipeListener != null) {
                    swipeListener.onSwipe(view, type);
                }
                break;
        }
        return true;
    }

    public interface SwipeListener {
        void onSwipe(View view, SwipeType swipeType);
    }

    /** The horizontal swipes come first. */
    public enum SwipeType {
        RIGHT_TO_LEFT, LEFT_TO_RIGHT, TOP_TO_BOTTOM, BOTTOM_TO_TOP
    }
}
