/*
 * Each method moves the layout to one header constraint set, with a transition except in reset;
 * onRatingStarted also removes the bottom bar.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.melvinia.beacon.ui.R

/**
 * Moves the chat screen's MotionLayout (xml/hs_beacon_chat_motion_scene) between the header's
 * constraint sets for ChatHeaderView, and clears the way for ChatRatingView's panel.
 */
internal class ChatMotionHelper(private val motionLayout: MotionLayout) : ChatMotionSceneDelegate, ChatMotionDelegate {

    override fun reset() {
        // Jumps to the expanded set at once, without a transition.
        motionLayout.setState(R.id.hs_beacon_chat_header_cs_expanded, -1, -1)
    }

    override fun animateAgentLeft(hasAgents: Boolean) {
        motionLayout.transitionToState(
            if (hasAgents) R.id.hs_beacon_chat_header_cs_expanded else R.id.hs_beacon_chat_header_cs_collapsed
        )
    }

    /** Only an expanded header is dismissed; a header showing the assigned agent stays as it is. */
    override fun dismiss() {
        if (motionLayout.currentState == R.id.hs_beacon_chat_header_cs_expanded) {
            motionLayout.transitionToState(R.id.hs_beacon_chat_header_cs_collapsed)
        }
    }

    override fun refresh() {
        // Rebuilds the scene from its constraint sets, so changes made to them take effect.
        motionLayout.rebuildScene()
    }

    override fun collapse() {
        // Moves to the agent-assigned set, not the collapsed one.
        motionLayout.transitionToState(R.id.hs_beacon_chat_header_cs_agent_assigned)
    }

    override fun expand() {
        motionLayout.transitionToState(R.id.hs_beacon_chat_header_cs_expanded)
    }

    override fun onRatingStarted() {
        // With this transition disabled, the header cannot collapse through it while the rating
        // panel is shown. The bottom bar is set to GONE, so it leaves the layout instead of just
        // being hidden.
        motionLayout.getTransition(R.id.transition_chat_header_collapse).setEnable(false)
        motionLayout.findViewById<View>(R.id.chatBottomBar).visibility = View.GONE
    }
}
