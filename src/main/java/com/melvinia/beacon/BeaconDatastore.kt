/*
 * Declares the state store for the beacon SDK: user identity fields, install and push registration
 * values, feature overrides, session and user attributes, form data, the raw config and read-only
 * config sections, plus operations to log in, log out and clear parts of that state.
 */
package com.melvinia.beacon

import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.ChatConfigApi
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.DisplayConfigApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle

interface BeaconDatastore {
    var agents: List<BeaconAgent>
    var sessionAttributes: Map<String, String>
    var contactFormDraft: PreFilledForm
    var suggestionArticles: List<SuggestedArticle>

    /**
     * These config sections, like the values from authType to chatConfig, have only getters here,
     * so callers can read them but not assign them.
     */
    val contactFormOptions: ContactFormConfigApi
    val configWithOverrides: BeaconConfigApi
    val displayOptions: DisplayConfigApi

    /**
     * Of the identity fields, avatar, name, jobTitle and company may be null, but signature and
     * email are non-null Strings.
     */
    var signature: String
    var avatar: String?
    var name: String?
    var jobTitle: String?
    var company: String?
    var email: String

    var appId: String
    var installId: String
    var beaconId: String
    var logsEnabled: Boolean
    var pushToken: String
    var pushTokenRegistered: Boolean
    var overrideDocsEnabled: Boolean
    var overrideChatEnabled: Boolean
    var overrideMessagingEnabled: Boolean
    var hasPreviousConversations: Boolean
    var shouldIdentifyCustomer: Boolean
    var isVisitor: Boolean
    var userAttributes: Map<String, String>
    var preFilledForm: PreFilledForm
    var showPrefilledCustomFields: Boolean

    var beaconConfigOverrides: BeaconConfigOverrides
    var rawConfig: BeaconConfigApi

    val authType: BeaconAuthType

    val beaconUser: BeaconUser
    val companyName: String
    val messagingEnabled: Boolean
    val docsEnabled: Boolean
    val baseDocsUrl: String
    val chatEnabled: Boolean
    val enablePreviousMessages: Boolean
    val chatConfig: ChatConfigApi

    /**
     * The signature argument may be null even though the stored signature property is not.
     */
    fun login(email: String, signature: String?)
    fun userHasEmail(): Boolean
    fun setInitialValues()
    fun clear()

    fun clearPrefilledForm()
    /**
     * Omitting invokedByDeveloper passes false.
     */
    fun clearContactFormDraft(invokedByDeveloper: Boolean = false)
    fun logout()

    fun clearSessionAttributes()
    fun addSpecialAttributes(company: String?, jobTitle: String?, avatar: String?)
}
