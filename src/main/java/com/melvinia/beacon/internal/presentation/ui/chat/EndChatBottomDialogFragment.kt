/*
 * Shows a bottom sheet with a header and two choices, all labelled from StringResolver. Both
 * choices dismiss the sheet first. Ending then calls the host activity through Listener, while
 * minimizing finishes the host activity.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.koin.KoinComponent2
import app.ui.StringResolver
import app.ui.binding.EndChatDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvinia.beacon.ui.R
import com.melvinia.common.extensions.viewBinding
import org.koin.core.component.inject

/**
 * Asked on leaving a chat that has started: end it (the host's [Listener.onCloseRequested]) or
 * minimize it, which closes the screen and leaves the chat running.
 */
internal class EndChatBottomDialogFragment : BottomSheetDialogFragment(), KoinComponent2 {

    /** The host activity: what the chat does on the sheet's choices. */
    interface Listener {
        /**
         * Called when the end choice is tapped, after the sheet has been dismissed.
         */
        fun onCloseRequested()

        /** A new chat is asked for after the last one ended. */
        fun onNewChat()
    }

    private val strings: StringResolver by inject()
    /**
     * Inflated without a parent, so onCreateView returns its root as is.
     */
    private val binding by viewBinding { inflater: LayoutInflater -> EndChatDialogBinding.inflate(inflater, null, false) }

    /**
     * The bottom sheet's look comes from this style.
     */
    override fun getTheme() = R.style.hs_beacon_BottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerText.text = strings.chatEndDialogHeader()
        binding.endButtonLabel.text = strings.endChatLabel()
        binding.hideButtonLabel.text = strings.minimizeChatLabel()
        binding.endChat.setOnClickListener {
            // If the host activity doesn't implement Listener, the as? cast yields null and the
            // tap only closes the sheet.
            dismiss()
            (activity as? Listener)?.onCloseRequested()
        }
        binding.hideChat.setOnClickListener {
            dismiss()
            activity?.finish()
        }
    }

    companion object {
        /**
         * Takes no arguments; everything the sheet shows comes from StringResolver.
         */
        fun newInstance() = EndChatBottomDialogFragment()
    }
}
