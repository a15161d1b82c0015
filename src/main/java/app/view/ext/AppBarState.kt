/*
 * Collapses or expands an AppBarLayout, animating the change.
 */
package app.view.ext

import com.google.android.material.appbar.AppBarLayout

fun AppBarLayout.collapse() {
    setExpanded(false, true)
}

fun AppBarLayout.expand() {
    setExpanded(true, true)
}
