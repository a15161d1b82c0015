/*
 * Draws one fixed-size avatar per agent and rebuilds its children on every render.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.conversation.ui.AgentsUi
import app.view.ext.dpToPx

/** A row of the agents' avatars (each one's photo, or their initials on a circle). */
internal class AgentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** How the row sizes its avatars: as the send-message header, or at a fixed size (the conversation list). */
    interface Config {
        enum class AdaptiveMode : Config { HEADER }
        class SimpleMode(val sizeRes: Int, val overlap: Float) : Config
    }

    /**
     * Ignores the config; avatars keep the fixed size set in renderAgents.
     */
    fun setConfig(config: Config) = Unit

    /**
     * The extra arguments have no effect; every agent is drawn.
     */
    fun renderAgents(agents: AgentsUi, unused: Any?, animate: Boolean, showAll: Boolean, extra: Int) = renderAgents(agents)

    fun renderAgents(agents: AgentsUi) {
        // Clearing first keeps repeated renders from stacking avatars.
        removeAllViews()
        agents.items.forEach { agent ->
            addView(AvatarView(context).apply {
                renderAvatarOrInitials(agent.initials, agent.image)
                contentDescription = agent.name
                // Each avatar is 40dp square with a 4dp end margin, so three agents take 132dp of
                // width.
                layoutParams = LayoutParams(40.dpToPx(), 40.dpToPx()).apply { marginEnd = 4.dpToPx() }
            })
        }
    }
}
