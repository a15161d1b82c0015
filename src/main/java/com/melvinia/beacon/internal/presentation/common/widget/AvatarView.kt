package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.melvinia.beacon.ui.R

/**
 * A person's avatar in the SDK's lists: their initials on a circle. (The photo is not loaded here:
 * com.melvinia.common.view.AvatarView, which loads it, is still left out of the build.)
 */
internal class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.hs_beacon_escalation_icon_bg)
    }

    fun renderInitials(initials: String) {
        text = initials
    }

    fun renderAvatarOrInitials(initials: String, photo: String?) = renderInitials(initials)
}
