package app.gesture;

/**
 * Listener for drag, scale and fling gestures
 */
interface GestureListener {
    /**
     * Called on drag with the moved distance (x/y)
     */
    void onDrag(float x, float y);

    /**
     * Called on scale
     */
    void onScale(float x, float y, float offset);

    /**
     * Called on fling with the start position and the velocity
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Called on scale with the focus point and its movement
     */
    void onScaleDrag(float scale, float focusX, float focusY, float dx, float dy);
}
