/*
 * Stores a motion event's action code with its x and y coordinates.
 */
package com.pelraren.todos

internal data class MotionEventHistory(val action: Int, val x: Float, val y: Float)
