/*
 * A static-only helper whose private constructor stops instances.
 */
package app.gesture;

import android.view.MotionEvent;

/**
 * Reads the parts packed into a MotionEvent action.
 */
final class ActionUtils {

    private ActionUtils() {
    }

    /**
     * The index of the pointer that went up or down, from ACTION_POINTER_UP/DOWN.
     */
    static int getPointerIndex(int action) {
        // For an action of 0x0105, the masked bits shift down to index 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
