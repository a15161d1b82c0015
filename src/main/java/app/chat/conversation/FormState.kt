package app.chat.conversation

import com.melvinia.beacon.internal.presentation.ui.message.SendMessageState

/** The contact form as loaded is the form state the screen shows. */
internal typealias FormState = SendMessageState.Form
