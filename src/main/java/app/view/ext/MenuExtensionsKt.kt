/*
 * Tints every menu item icon. mutate keeps the tint from spreading to other users of the same
 * drawable.
 */
package app.view.ext

import android.view.Menu

fun Menu.tintIcons(color: Int) {
    for (i in 0 until size()) {
        val drawable = getItem(i).icon
        if (drawable != null) {
            drawable.mutate()
            drawable.tint(color)
        }
    }
}
