/*
 * Shows an avatar as either a remote image, loaded with Coil and cropped to a circle, or initials
 * text over a background drawable, using an inflated layout that holds an image view and an
 * initials text view. Construction reads styled attributes and assigns each one through a property
 * setter, which pushes the value onto the child views; code can set the same properties later. The
 * render overloads choose between image and initials based on which inputs are non-blank, and fall
 * back to initials or the caller's onError when something is missing or fails. renderInitials and
 * renderImageAvatar both start by hiding the initials view, so each call replaces what the
 * previous one showed.
 */
package com.melvinia.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.CircleCropTransformation
import com.melvinia.common.R
import com.melvinia.common.databinding.HsCommonViewAvatarBinding
import com.melvinia.common.extensions.dp
import com.melvinia.common.extensions.getThemeAttr
import com.melvinia.common.utils.Name

open class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared before init so the child views exist when init assigns properties through
     * their setters; inflating with this as parent adds the layout as a child of this FrameLayout.
     */
    private val binding: HsCommonViewAvatarBinding =
        HsCommonViewAvatarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Initializers like this one fill only the backing field; the child views first receive these
     * values when init assigns them through the setters.
     */
    @Deprecated("""Use XML resource to define borderColor""")
    var borderColor = DEFAULT_BORDER_COLOR
        set(value) {
            field = value
            binding.avatarImage.strokeColor = ColorStateList.valueOf(value)
        }

    @Deprecated("""Use XML resource to define borderWidth""")
    var borderWidth = DEFAULT_BORDER_WIDTH
        set(value) {
            field = value
            binding.avatarImage.strokeWidth = borderWidth.toFloat()
        }

    @Deprecated("""Use XML resource to define avatarElevation""")
    var avatarElevation = DEFAULT_ELEVATION
        set(value) {
            field = value
            // Both children get the same elevation so the initials view is never drawn beneath a
            // raised image view.
            binding.avatarImage.elevation = value.toFloat()
            binding.avatarInitials.elevation = value.toFloat()
        }

    @Deprecated("""Use XML resource to define avatarBackground""")
    var avatarBackground: Drawable = ColorDrawable(Color.LTGRAY)
        set(value) {
            field = value
            // The background is the image view's drawable, so it sits behind the initials and is
            // replaced once Coil loads an image.
            binding.avatarImage.setImageDrawable(value)
        }

    @Deprecated("""Use XML resource to define initialsTextColor""")
    var initialsTextColor = DEFAULT_INITIALS_TEXT_COLOR
        set(value) {
            field = value
            binding.avatarInitials.setTextColor(value)
        }

    @Deprecated("""Use XML resource to define initialsTextSize""")
    var initialsTextSize = DEFAULT_INITIALS_TEXT_SIZE
        set(value) {
            field = value
            binding.avatarInitials.textSize = value.toFloat()
        }

    @Deprecated("""Use XML resource to define initialsMinTextSize""")
    var initialsMinTextSize = DEFAULT_INITIALS_MIN_TEXT_SIZE
        set(value) {
            field = value
            // The applied max is kept above min because the auto-size call rejects max <= min;
            // e.g. min 25 with max 20 applies 25..26 px, while the field initialsMaxTextSize stays
            // 20.
            updateInitialsAutoSizeTextType(value, initialsMaxTextSize.coerceAtLeast(value + 1))
        }

    @Deprecated("""Use XML resource to define initialsMaxTextSize""")
    var initialsMaxTextSize = DEFAULT_INITIALS_TEXT_SIZE
        set(value) {
            field = value
            // This mirrors the min setter from the other side; e.g. max 5 with min 8 applies 4..5
            // px, while the field initialsMinTextSize stays 8.
            updateInitialsAutoSizeTextType(initialsMinTextSize.coerceAtMost(value - 1), value)
        }

    init {
        // The TypedArray must be recycled at the end of this block, after every attribute has been
        // read.
        with(context.obtainStyledAttributes(attrs, R.styleable.hs_common_AvatarView, defStyleAttr, 0)) {
            borderColor = getColor(R.styleable.hs_common_AvatarView_hs_common_borderColor, DEFAULT_BORDER_COLOR)
            borderWidth =
                getDimensionPixelSize(R.styleable.hs_common_AvatarView_hs_common_strokeWidth, DEFAULT_BORDER_WIDTH)
            avatarElevation = getDimensionPixelSize(
                R.styleable.hs_common_AvatarView_hs_common_avatarElevation,
                DEFAULT_ELEVATION
            )
            // getDrawable returns null when the attribute is unset, and the run block then yields
            // the light gray ColorDrawable.
            avatarBackground = getDrawable(R.styleable.hs_common_AvatarView_hs_common_avatarBackground) ?: run {
                // Try to obtain material theme primaryColor first, fallback to AppCompat theme primaryColor
                val primaryTypedValue = context.getThemeAttr(com.google.android.material.R.attr.colorPrimary)
                    ?: context.getThemeAttr(androidx.appcompat.R.attr.colorPrimary)

                primaryTypedValue?.let {
                    getColor(R.styleable.hs_common_AvatarView_hs_common_avatarBackground, it.data)
                }
                // The fallback background is always light gray
                ColorDrawable(Color.LTGRAY)
            }
            // The default is the current field value, DEFAULT_INITIALS_TEXT_SIZE.
            initialsTextSize =
                getDimensionPixelSize(R.styleable.hs_common_AvatarView_hs_common_initialsTextSize, initialsTextSize)
            // Max is assigned before min, and both default to initialsTextSize T. If neither is
            // set, the max setter first applies the old min capped at T-1, up to T. The min setter
            // then sets min to T and raises the applied max to T+1, so auto-size spans T..T+1 px.
            initialsMaxTextSize =
                getDimensionPixelSize(
                    R.styleable.hs_common_AvatarView_hs_common_initialsMaxTextSize,
                    initialsTextSize
                )
            initialsMinTextSize =
                getDimensionPixelSize(
                    R.styleable.hs_common_AvatarView_hs_common_initialsMinTextSize,
                    initialsTextSize
                )
            recycle()
        }
    }

    /**
     * onFinishInflate runs only when the view comes from XML, so a view built in code keeps
     * default clipping. Turning clipping off lets children draw past the padding and bounds.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        clipToPadding = false
        clipChildren = false

        foregroundGravity = Gravity.CENTER
    }

    /**
     * Both inputs blank means only onError runs, and nothing is drawn. With only a URL, a failed
     * load reaches onError. With only initials, no callback is needed because they are known to be
     * non-blank.
     */
    fun render(
        imageUrl: String? = null,
        initials: String? = null,
        onError: (() -> Unit)? = null
    ) {
        when {
            imageUrl.isNullOrBlank() && initials.isNullOrBlank() -> {
                onError?.invoke()
            }
            !imageUrl.isNullOrBlank() && !initials.isNullOrBlank() -> {
                // The image is tried first, and this lambda runs only when the load fails,
                // swapping in the initials. onError passes on to renderInitials, which invokes it
                // only for blank initials.
                renderImageAvatar(imageUrl) { renderInitials(requireNotNull(initials), onError) }
            }
            !imageUrl.isNullOrBlank() -> {
                renderImageAvatar(imageUrl, onError)
            }
            !initials.isNullOrBlank() -> {
                renderInitials(requireNotNull(initials), null)
            }
        }
    }

    fun render(
        imageUrl: String? = null,
        name: Name? = null,
        onError: (() -> Unit)? = null
    ) {
        // A null name gives null initials, so the image alone decides the outcome.
        render(imageUrl = imageUrl, initials = name?.initials, onError = onError)
    }

    fun renderInitials(
        initials: String,
        onError: (() -> Unit)? = null
    ) {
        // Resetting to the background first means a blank input leaves a plain background, not a
        // stale image or stale text.
        binding.avatarInitials.visibility = View.GONE
        binding.avatarImage.setImageDrawable(avatarBackground)

        if (initials.isBlank()) {
            onError?.invoke()
            return
        }

        binding.avatarInitials.apply {
            text = initials
            visibility = View.VISIBLE
        }
    }

    fun renderInitials(
        name: Name,
        onError: (() -> Unit)? = null
    ) {
        renderInitials(name.initials, onError)
    }

    fun renderImageAvatar(
        imageUrl: String,
        onError: (() -> Unit)? = null
    ) {
        // Hiding the initials keeps text from an earlier render off the new image.
        binding.avatarInitials.visibility = View.GONE

        // A blank URL leaves the current drawable in place.
        if (imageUrl.isBlank()) {
            onError?.invoke()
            return
        }

        binding.avatarImage.apply {
            val loader = Coil.imageLoader(context)
            // Inside apply, context and this refer to the image view, which Coil uses as the
            // target for the loaded drawable.
            val request = ImageRequest.Builder(context).data(imageUrl).target(this)

            request.listener(object : ImageRequest.Listener {
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    // The background is restored before the callback, so a fallback such as
                    // render's initials draws over it.
                    binding.avatarImage.setImageDrawable(avatarBackground)
                    onError?.invoke()
                }

                override fun onCancel(request: ImageRequest) {}
                override fun onStart(request: ImageRequest) {}
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {}
            })
            request.transformations(CircleCropTransformation())

            // enqueue returns immediately, and the listener fires later when the load ends.
            loader.enqueue(request.build())
        }
    }

    /**
     * Both size setters route here, and their coercion keeps maxSize above minSize as this call
     * requires.
     */
    private fun updateInitialsAutoSizeTextType(minSize: Int, maxSize: Int) {
        // The bounds are interpreted in pixels, with a step of AUTO_SIZE_GRANULARITY between candidate
        // sizes.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.avatarInitials,
            minSize,
            maxSize,
            AUTO_SIZE_GRANULARITY,
            TypedValue.COMPLEX_UNIT_PX
        )
    }

    /**
     * The text size defaults use the dp extension, so they are computed once when the companion
     * initializes and cannot be const.
     */
    private companion object {
        @Deprecated("""Use XML resource to define initialsTextColor""")
        const val DEFAULT_INITIALS_TEXT_COLOR = Color.WHITE

        @Deprecated("""Use XML resource to define a value""")
        const val DEFAULT_BORDER_COLOR = Color.WHITE

        @Deprecated("""Use XML resource to define a value""")
        const val DEFAULT_BORDER_WIDTH = 0

        @Deprecated("""Use XML resource to define a value""")
        const val DEFAULT_ELEVATION = 0

        @Deprecated("""Use XML resource to define a value""")
        val DEFAULT_INITIALS_TEXT_SIZE = 20.dp

        @Deprecated("""Use XML resource to define a value""")
        val DEFAULT_INITIALS_MIN_TEXT_SIZE = 8.dp

        @Deprecated("""Use XML resource to define a value""")
        const val AUTO_SIZE_GRANULARITY = 1
    }
}
