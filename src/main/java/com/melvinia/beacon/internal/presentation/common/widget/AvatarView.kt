package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet

/**
 * A person's avatar in the SDK's screens: com.melvinia.common.view.AvatarView (their photo, or
 * their initials on a circle).
 */
internal class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.melvinia.common.view.AvatarView(context, attrs) {

    /** The photo when there is one; the initials when there is none or it fails to load. */
    fun renderAvatarOrInitials(initials: String, photo: String?) = render(imageUrl = photo, initials = initials)
}
