/*
 * Connects the chat header inside the activity's MotionLayout to an MVI view model. Public methods
 * and view callbacks (keyboard shown, activity in foreground) become ChatHeaderIntent values sent
 * through viewModel.interpret. States come back through render, which fills the header views
 * according to the chat state. Events come back through reactTo, which drives animations on the
 * ChatMotionSceneDelegate. Instances come from Factory.create, and back and exit clicks do nothing
 * until a caller sets the matching listener.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.header

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleObserver
import agents.Agent
import app.chat.agents.AgentChatState
import state.ChatHeaderViewState
import injection.AppKoinComponent
import app.ui.ColorScheme
import app.ui.StringResolver
import app.ui.binding.ChatActivityBinding
import extensions.DrawableTinter
import app.view.ext.IconTinter
import extensions.isInForeground
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.chat.ChatMotionSceneDelegate
import com.melvinia.beacon.ui.R
import com.melvinia.common.mvi.MviView
import com.melvinia.common.mvi.MviViewModel
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

internal class ChatHeaderView private constructor(
    private val motionLayout: MotionLayout,
    private val motionSceneDelegate: ChatMotionSceneDelegate
) : MviView<ChatHeaderIntent, ChatHeaderViewState, ChatHeaderEvent>,
    AppKoinComponent,
    LifecycleObserver {
    /**
     * Called with the clicked button by onBackClicked; while it is null, back clicks are ignored.
     */
    internal var backClickListener: ((View) -> Unit)? = null
    /**
     * Works the same way as backClickListener, for the exit button.
     */
    internal var exitClickListener: ((View) -> Unit)? = null
    /**
     * Bound against the passed MotionLayout, so every header view used below is looked up inside
     * that layout.
     */
    private val binding = ChatActivityBinding.bind(motionLayout)
    /**
     * Koin resolves this lazily under the "CV_CHAT_HEADER" qualifier. The init block can already
     * reach it through checkForegroundState.
     */
    override val viewModel: MviViewModel<ChatHeaderIntent, ChatHeaderViewState, ChatHeaderEvent> by inject(named("CV_CHAT_HEADER"))
    private val styleProvider: ColorScheme by inject()
    private val stringsProvider: StringResolver by inject()
    private val style get() = styleProvider
    private val strings get() = stringsProvider
    private val context = motionLayout.context

    companion object Factory {
        fun create(
            chatActivity: ChatActivity,
            motionSceneDelegate: ChatMotionSceneDelegate
        ): ChatHeaderView {
            // Takes the MotionLayout from the activity's binding and builds the view, which runs
            // init. Only after that does it pass the activity to bindLifecycleOwner.
            val chatMotionLayout = chatActivity.binding.chatMotionLayout
            val view = ChatHeaderView(
                motionLayout = chatMotionLayout,
                motionSceneDelegate = motionSceneDelegate
            )
            view.bindLifecycleOwner(chatActivity)
            return view
        }
    }

    init {
        binding.btnBack.apply {
            // Back and exit share the same closeDescription text.
            contentDescription = strings.closeDescription()
            setOnClickListener { onBackClicked(it) }
        }

        binding.btnExit.apply {
            contentDescription = strings.closeDescription()
            setOnClickListener { onExitClicked(it) }
        }

        binding.headerAvatars.setConfig(AgentsView.Config.AdaptiveMode.HEADER)

        // Theme is applied first, then the keyboard listener is registered, then the foreground
        // check runs. That check may send DismissAgents before create has bound the lifecycle
        // owner.
        applyTheme()
        registerKeyboardListener()
        checkForegroundState()
    }

    private fun onBackClicked(btnBack: View) {
        backClickListener?.invoke(btnBack)
    }

    private fun onExitClicked(btnExit: View) {
        exitClickListener?.invoke(btnExit)
    }

    fun setExitClickListener(listener: ((View) -> Unit)?) {
        exitClickListener = listener
    }

    fun setBackClickListener(listener: ((View) -> Unit)?) {
        backClickListener = listener
    }

    /**
     * Text views are tinted through IconTinter. The toolbar and collapsible section get
     * primaryColor as background. The curved section keeps its existing drawable, but tinted. Both
     * buttons get icon drawables tinted with iconColor.
     */
    private fun applyTheme() {
        IconTinter.tint(binding.title, style)
        IconTinter.tint(binding.subtitle1, style)
        IconTinter.tint(binding.assignedAgentName, style)

        binding.toolbarHeader.setBackgroundColor(style.primaryColor)

        binding.headerCollapsibleSection.setBackgroundColor(style.primaryColor)

        val background = binding.headerCurvedSection.background
        DrawableCompat.setTint(background, style.primaryColor)

        DrawableTinter.set(binding.btnBack, R.drawable.hs_beacon_ic_back, style.iconColor)
        DrawableTinter.set(binding.btnExit, R.drawable.hs_beacon_ic_exit, style.iconColor)
    }

    /**
     * Runs once at construction. If the context is an Activity already in the foreground, the
     * avatars are dismissed at once. Any other context, or a background activity, leaves them
     * alone.
     */
    private fun checkForegroundState() {
        (context as? Activity)?.let {
            if (it.isInForeground()) {
                dismissAgents()
            }
        }
    }

    /**
     * Keyboard visibility is observed only when the context is an Activity; otherwise no keyboard
     * reaction is set up.
     */
    private fun registerKeyboardListener() {
        (context as? Activity)?.let { activity ->
            KeyboardVisibilityEvent.setEventListener(
                activity
            ) { onKeyboardVisibilityChanged(it) }
        }
    }

    private fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // Only the keyboard appearing dismisses the avatars. Hiding it sends nothing, so nothing
        // here brings them back.
        if (isVisible) {
            dismissAgents()
        }
    }

    /** Restore the view state from Bundle. */
    fun restoreState(bundle: Bundle) {
        viewModel.restoreViewState(bundle)
    }

    /** Persist the view state in the Bundle. */
    fun saveState(bundle: Bundle) {
        viewModel.saveViewState(bundle)
    }

    /** Asks for the agents to be animated; [animate] defaults to `true`. */
    fun animateAgents(animate: Boolean = true) {
        // For example, animateAgents() sends AnimateAgents(true).
        viewModel.interpret(ChatHeaderIntent.AnimateAgents(animate))
    }

    /** Update the view with a new list of Agents. */
    fun updateAgentAvatars(agents: List<Agent>) {
        viewModel.interpret(ChatHeaderIntent.AgentAvatarsChanged(agents))
    }

    /** Dismiss Agent Avatars. */
    private fun dismissAgents() {
        viewModel.interpret(ChatHeaderIntent.DismissAgents)
    }

    /** Update the view with new list of agents. */
    fun updateAgents(agents: List<Agent>) {
        // Sends AgentsChanged, which is a different intent from the AgentAvatarsChanged sent by
        // updateAgentAvatars.
        viewModel.interpret(ChatHeaderIntent.AgentsChanged(agents))
    }

    /** Update the view with a new Assigned agent. */
    fun onAssignedAgentChanged(assignedAgent: Agent) {
        viewModel.interpret(ChatHeaderIntent.AssignedAgentChanged(assignedAgent))
    }

    /**
     * An invalid state is dropped whole, so every view keeps what it showed before. A valid state
     * touches only the views that belong to its chat state.
     */
    override fun render(state: ChatHeaderViewState) {
        if (state.isInvalid) {
            Timber.d("ChatHeaderViewState ignored as it was invalid")
            return
        }

        when (state.chatState) {
            AgentChatState.AGENTS,
            AgentChatState.AGENT_LEFT -> {
                // In AGENTS or AGENT_LEFT, the title and subtitle are replaced. Avatars are
                // re-rendered only when agents is non-null, so a null list keeps the previous
                // avatars.
                binding.title.text = state.title
                binding.subtitle1.text = state.subtitle
                state.agents?.let {
                    binding.headerAvatars.renderAgents(it)
                }
            }

            AgentChatState.AGENT_ASSIGNED -> {
                binding.assignedAgentName.text = state.assignedAgentName
                // The assigned avatar is redrawn only when the state carries an agent; its
                // initials and photo are both passed to renderAvatarOrInitials.
                state.assignedAgent?.let {
                    binding.assignedAgent.renderAvatarOrInitials(
                        it.getInitials(),
                        it.getPhoto()
                    )
                }
            }

            AgentChatState.ENDED -> {
                // ENDED updates only the title; the subtitle and avatars stay as last rendered.
                binding.title.text = state.title
            }

            else -> {}
        }
    }

    override fun reactTo(event: ChatHeaderEvent) {
        // Each of the six ChatHeaderEvent kinds maps to exactly one delegate call.
        // AnimateAgentLeft passes its hasAgents flag on unchanged.
        when (event) {
            is ChatHeaderEvent.Reset -> {
                motionSceneDelegate.reset()
            }
            is ChatHeaderEvent.AnimateAgentLeft -> {
                motionSceneDelegate.animateAgentLeft(event.hasAgents)
            }
            is ChatHeaderEvent.Dismiss -> {
                motionSceneDelegate.dismiss()
            }
            is ChatHeaderEvent.Refresh -> {
                motionSceneDelegate.refresh()
            }
            is ChatHeaderEvent.Collapse -> {
                motionSceneDelegate.collapse()
            }
            is ChatHeaderEvent.Expand -> {
                motionSceneDelegate.expand()
            }
        }
    }
}
