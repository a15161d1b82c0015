/*
 * Every field of the config and its nested classes has a default, so BeaconConfigApi() builds the
 * empty placeholder. withOverrides returns a copy in which each non-null override field wins,
 * leaving the rest as fetched.
 */
package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.FocusMode

/**
 * The Beacon's settings as the config endpoint sends them.
 */
data class BeaconConfigApi(
    val id: String = "",
    val name: String = "",
    val companyName: String = "",
    val docsEnabled: Boolean = false,
    val messagingEnabled: Boolean = false,
    val display: DisplayConfigApi = DisplayConfigApi(),
    val messaging: MessagingConfigApi = MessagingConfigApi(),
    val labels: LabelsConfigApi = LabelsConfigApi(),
    internal val docsConfig: DocsConfigApi = DocsConfigApi()
) {
    /**
     * A config without an id is the placeholder stored before any fetch (invalidBeacon).
     */
    fun isValid() = id.isNotEmpty()

    /**
     * Each override that is set replaces the remote value.
     */
    fun withOverrides(overrides: BeaconConfigOverrides) = copy(
        docsEnabled = overrides.docsEnabled ?: docsEnabled,
        messagingEnabled = overrides.messagingEnabled ?: messagingEnabled,
        messaging = messaging.copy(chatEnabled = overrides.chatEnabled ?: messaging.chatEnabled),
        display = display.copy(
            color = overrides.color ?: display.color,
            focusMode = overrides.focusMode ?: display.focusMode
        )
    )
}

/**
 * color and focusMode are the display fields an override may replace; with only overrides.color
 * set to "#ff0000", the copy differs only in display.color.
 */
data class DisplayConfigApi(
    val color: String = "",
    val focusMode: FocusMode = FocusMode.NEUTRAL
)

/**
 * chatEnabled here is overridden separately from the top-level messagingEnabled, and chat and
 * contactForm are never touched by overrides.
 */
data class MessagingConfigApi(
    val authType: BeaconAuthType = BeaconAuthType.basic,
    val chatEnabled: Boolean = false,
    val chat: ChatConfigApi = ChatConfigApi(),
    val contactForm: ContactFormConfigApi = ContactFormConfigApi()
)

data class ChatConfigApi(
    val requireEmail: Boolean = false,
    val emailTranscriptEnabled: Boolean = false,
    val ratingsEnabled: Boolean = false
)

/**
 * The same defaults back invalidContactFormConfig, with every flag false.
 */
data class ContactFormConfigApi(
    val showName: Boolean = false,
    val showSubject: Boolean = false,
    val allowAttachments: Boolean = false,
    val customFieldsEnabled: Boolean = false
)
