/*
 * Turns a stream of touch events into drag, pinch-scale and fling callbacks on the one
 * GestureListener passed in at construction. Each event goes first to a ScaleGestureDetector for
 * pinch handling and then to a small state machine that reads and updates the tracked pointer, the
 * last position, the dragging flag and a VelocityTracker. Events must arrive in order, starting
 * with ACTION_DOWN, because later actions rely on the state set there. Callers feed events only
 * through onTouchEvent.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Detector for gestures (drag, fling and scale)
 */

class GestureHandler {

    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;         // Scaled touch slop
    private final float minFlingVelocity;  // Scaled minimum fling velocity

    private GestureListener listener; // Call-back listener
    private VelocityTracker velocityTracker; // Track the velocity of the drags
    private boolean dragging; // State for dragging
    private int activePointerId = -1;
    private float lastTouchX;                                               // Last X record
    private float lastTouchY;                                               // Last Y record
    /**
     * Worked out again at the end of every handled event and used by the next event's coordinate
     * lookups.
     */
    private int activePointerIndex = 0;

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    private float getActivePointerX(MotionEvent ev) {
        // If the stored index does not suit this event, the lookup throws and the primary
        // pointer's coordinate is used instead.
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActivePointerY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    GestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

            private float lastFocusX = 0;
            private float lastFocusY = 0;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // dx and dy passed on are the focus movement since the last onScale or
                // onScaleBegin; a focus at 100 then 110 gives dx 10.
                float scaleFactor = detector.getScaleFactor();
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    // Returning false tells the detector the event was not handled, so it keeps
                    // accumulating movement instead of taking this factor.
                    return false;
                }
                // A negative factor is skipped but still reported as handled, and the last focus
                // is left unchanged.
                if (scaleFactor >= 0) {
                    GestureHandler.this.listener.onScaleDrag(scaleFactor, detector.getFocusX(), detector.getFocusY(), detector.getFocusX() - lastFocusX, detector.getFocusY() - lastFocusY);
                    lastFocusX = detector.getFocusX();
                    lastFocusY = detector.getFocusY();
                }
                return true;
            }

            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Seeding the focus here makes the first onScale delta relative to where the pinch
                // began, not to an earlier gesture.
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            public void onScaleEnd(ScaleGestureDetector detector) {
                // Nothing
            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);
    }

    private boolean handleMotionEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);

                // A fresh tracker is obtained for each gesture and recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastTouchX = getActivePointerX(ev);
                lastTouchY = getActivePointerY(ev);
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getActivePointerX(ev);
                final float y = getActivePointerY(ev);
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;

                // The slop test uses the distance from the last recorded point, which stays at the
                // down point until dragging starts, so small moves add up. For example, dx 3 and
                // dy 4 give 5, which is below a slop of 8.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is at least the
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;

                    // The tracker only receives moves made after dragging has begun.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }

                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                if (dragging && null != velocityTracker) {

                    // Record last touch offsets

                    lastTouchX = getActivePointerX(ev);
                    lastTouchY = getActivePointerY(ev);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    // The unit of 1000 ms makes the velocities pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    // If the velocity is at least minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ActionUtils.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);

                }
                break;
            }
        }

        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        return true;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The scale detector may throw IllegalArgumentException; such events are ignored
            scaleDetector.onTouchEvent(ev);
            // The scale detector always sees the event before drag handling, and true is returned
            // even when an IllegalArgumentException is swallowed.
            return handleMotionEvent(ev);
        } catch (IllegalArgumentException ignored) {

        }
        return true;
    }
}
