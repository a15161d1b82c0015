/*
 * Watches touches on a RecyclerView without consuming any, and calls openComposeView when a tap
 * lands on space no row covers. It remembers the last empty-space event so that an up can be
 * matched against the down before it.
 */
package com.pelraren.todos

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

class TodosRecyclerViewTouchListener(
    var analyticsTag: String = "",
    val openComposeView: () -> Unit
) : RecyclerView.SimpleOnItemTouchListener() {

    /**
     * Starts as a move at 0,0 so the first up can never match a down.
     */
    private var lastAction: MotionEventHistory = MotionEventHistory(MotionEvent.ACTION_MOVE, 0f, 0f)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (rv.findChildViewUnder(e.x, e.y) == null) {
            Timber.i("motion event: $e")
            Timber.i("last action: $lastAction")

            // A tap counts only if the up is at exactly the coordinates of the recorded down. Any
            // drift cancels it.
            if (
                e.action == MotionEvent.ACTION_UP
                && lastAction.action == MotionEvent.ACTION_DOWN
                && lastAction.y == e.y
                && lastAction.x == e.x) {

                Timber.d("start add todo flow")

                openComposeView()
            } else {
                Timber.i("ignoring: $e")
            }

            // Repeated moves at the same point are not recorded, so a still move between down and
            // up keeps the tap valid.
            if (e.action != MotionEvent.ACTION_MOVE
                || e.x != lastAction.x
                || e.y != lastAction.y) {

                Timber.d("setting last action")

                lastAction = MotionEventHistory(e.action, e.x, e.y)
            }
        }

        // Returning false lets every event continue to the rows and to scrolling.
        return false
    }

}
