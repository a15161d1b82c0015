/*
 * Gives Fragments short helpers for resources, child fragments and dialogs, Bundle arguments and
 * view bindings. Resource helpers forward to the same-named Context helpers through
 * requireContext(), so they throw while the fragment is not attached. The fragment and dialog
 * helpers first look up the tag in requireFragmentManager() and build a new instance only when
 * nothing is found. A fragment that is already added is only shown if it is hidden. Argument
 * helpers fall back to defaultValue when the key is missing or holds another type.
 */
package com.melvinia.common.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun Fragment.color(@ColorRes resId: Int): Int =
    this.requireContext().color(resId)

fun Fragment.string(@StringRes resId: Int): String =
    this.requireContext().string(resId)

fun Fragment.string(@StringRes resId: Int, vararg formatArgs: Any): String =
    this.requireContext().string(resId, *formatArgs)

fun Fragment.drawable(@DrawableRes res: Int): Drawable? =
    this.requireContext().drawable(res)

/**
 * The colour resource is resolved to a colour int by Fragment.color before it reaches the Context
 * helper.
 */
fun Fragment.tintedDrawable(@DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable? =
    this.requireContext().tintedDrawable(drawableId, color(colorId))

fun Fragment.getDimensionPixelSize(@DimenRes resId: Int): Int =
    this.requireContext().getDimensionPixelSize(resId)

fun Fragment.getDimension(@DimenRes resId: Int): Float =
    this.requireContext().getDimension(resId)

private fun <T> Fragment.findFragmentByTag(tag: String): T? {
    // Returns null when no fragment in this fragment's own manager has the tag, so the add,
    // replace and dialog helpers then call newInstance.
    return requireFragmentManager().findFragmentByTag(tag) as? T
}

fun <T : Fragment> Fragment.addFragment(
    @IdRes containerViewId: Int,
    tag: String,
    addToBackStack: Boolean = true,
    newInstance: () -> T,
) {
    var fragment = findFragmentByTag<T>(tag)
    if (fragment == null) {
        fragment = newInstance()
    }

    when {
        // There are three outcomes: a fragment not yet added is committed with the tag, one that
        // is added but not visible is shown, and one that is added and visible is left alone.
        !fragment.isAdded -> {
            requireFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, tag)
                .apply {
                    setReorderingAllowed(true)
                    if (addToBackStack) {
                        // With a null back stack name, popping the stack undoes just this add.
                        addToBackStack(null)
                    }
                }
                .commit()
        }
        !fragment.isVisible -> {
            requireFragmentManager()
                .beginTransaction()
                .show(fragment)
                .commit()
        }
    }
}

fun <T : Fragment> Fragment.replaceFragment(
    @IdRes containerViewId: Int,
    tag: String,
    addToBackStack: Boolean = true,
    newInstance: () -> T,
) {
    var fragment = findFragmentByTag<T>(tag)
    if (fragment == null) {
        fragment = newInstance()
    }

    when {
        !fragment.isAdded -> {
            requireFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, tag)
                .apply {
                    setReorderingAllowed(true)
                    if (addToBackStack) {
                        addToBackStack(null)
                    }
                }
                .commit()
        }
        !fragment.isVisible -> {
            requireFragmentManager()
                .beginTransaction()
                .show(fragment)
                .commit()
        }
    }
}

fun <T : DialogFragment> Fragment.showDialogFragment(
    tag: String,
    newInstance: () -> T,
) {
    var dialogFragment = findFragmentByTag<T>(tag)
    if (dialogFragment == null) {
        dialogFragment = newInstance()
    }

    when {
        !dialogFragment.isAdded -> {
            // show() adds the dialog under the same tag, so a later call finds it instead of
            // creating a second dialog.
            dialogFragment.show(requireFragmentManager(), tag)
        }
        !dialogFragment.isVisible -> {
            requireFragmentManager()
                .beginTransaction()
                .show(dialogFragment)
                .commit()
        }
    }
}

// --------------------------------------------------------------
// Fragment arguments as properties
// --------------------------------------------------------------

inline fun <reified T> Fragment.getArgument(key: String, defaultValue: T? = null): T? =
    getArguments()?.get(key) as? T ?: defaultValue

inline fun <reified T> Fragment.requireArgument(
    key: String,
    defaultValue: T? = null,
    noinline errorMessage: (() -> String)? = null,
): T {
    // Without any arguments bundle, only the default value is checked
    val value = arguments?.let {
        // If the key holds a T, that value is returned. If it is missing or of another type,
        // defaultValue is used. If defaultValue is null too, this throws with errorMessage or the
        // built-in text.
        it.get(key) as? T ?: defaultValue ?: throw IllegalArgumentException(
            errorMessage?.invoke() ?: "Required Bundle extra with key: \"$key\" is null!"
        )
    } ?: defaultValue
    // Only reached as null when there is no Bundle and no defaultValue; requireNotNull then throws
    // IllegalArgumentException.
    return requireNotNull(value, errorMessage ?: {})
}

/**
 * The Bundle is read on first access, not at declaration, so arguments must be set by then; the
 * result is cached after that.
 */
inline fun <reified T> Fragment.argument(key: String, defaultValue: T? = null): Lazy<T?> = lazy {
    arguments?.get(key) as? T ?: defaultValue
}

inline fun <reified T> Fragment.argumentNotNull(
    key: String,
    defaultValue: T? = null,
    noinline errorMessage: (() -> String)? = null
): Lazy<T> = lazy {
    requireArgument(key, defaultValue, errorMessage)
}

inline fun <T : ViewBinding> Fragment.viewBinding(
    crossinline factory: (View) -> T,
): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {

        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // The binding wraps the view that already exists. It is cached only while the view
            // lifecycle is not DESTROYED; otherwise each access builds a new binding.
            return binding ?: factory(requireView()).also { viewBinding ->
                viewLifecycleOwner.lifecycle.let {
                    if (it.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                        it.addObserver(this)
                        binding = viewBinding
                    }
                }
            }
        }

        // This runs when the view lifecycle is destroyed. It drops the cached binding so the next
        // view gets a fresh one and the old view is not kept.
        override fun onDestroy(owner: LifecycleOwner) {
            binding = null
        }
    }

inline fun <T : ViewBinding> DialogFragment.viewBinding(
    crossinline factory: (LayoutInflater) -> T,
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { factory(layoutInflater) }
