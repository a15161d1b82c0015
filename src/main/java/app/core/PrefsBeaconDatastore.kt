/*
 * Persists the SDK's configuration, user identity and UI state in SharedPreferences. Objects are
 * stored as JSON through MoshiJson, and defaults are used when a key is missing or blank. Nothing
 * is cached: every getter reads preferences again and parses any JSON, so derived values such as
 * configWithOverrides combine the stored raw config and the stored overrides on each access.
 * Setters for identity fields go through saveStringAndEnableIdentification, which also raises
 * shouldIdentifyCustomer. Construction first makes sure an install id exists, then compares the
 * stored SDK version with the current one so sdkUpgradeCallback can act before the new version is
 * recorded.
 */
package app.core

import android.content.SharedPreferences
import app.parser.ParserFactory
import app.chat.data.UuidIdGenerator
import app.extensions.core.isValidEmail
import app.extensions.core.getStringOrDefault
import app.extensions.core.getStringOrEmpty
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.ChatConfigApi
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.DisplayConfigApi
import com.melvinia.beacon.internal.core.model.SdkVersion
import com.melvinia.beacon.internal.core.model.invalidBeacon
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.model.EMPTY_PREFILLED_FORM
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.SuggestedArticle
import com.melvinia.beacon.model.emptyBeaconConfigOverrides
import timber.log.Timber

/**
 * The defaults let callers pass only the preferences: upgrades drop the saved config, and
 * uuidIdGenerator supplies install ids.
 */
internal class PrefsBeaconDatastore(
    private val prefs: SharedPreferences,
    private val sessionAttributeMapCleaner: SessionAttributeFilter = SessionAttributeFilter(),
    private val userSpecialAttributesValidator: SpecialAttributeSanitizer = SpecialAttributeSanitizer(
        specialAttributesValidator = DefaultsHolder.defaultUrlValidator()
    ),
    private val sdkUpgradeCallback: SdkUpgradeCallback =
        DropConfigUpgradeCallback(),
    private val parser: ParserFactory = MoshiJson,
    private val uuidIdGenerator: UuidIdGenerator = UuidIdGenerator()
) : BeaconDatastore {

    /**
     * A missing or blank entry yields invalidBeacon rather than null, so callers always get a
     * config object. The setter uses commit, which writes synchronously on the calling thread,
     * while most other setters here use apply.
     */
    override var rawConfig: BeaconConfigApi
        get() = prefs.getStringOrEmpty(Keys.KEY_CONFIG)
            .takeIf { it.isNotBlank() }
            ?.let { MoshiJson.adapter2<BeaconConfigApi>().fromJson(it) }
            ?: invalidBeacon
        set(value) {
            val json = MoshiJson.adapter2<BeaconConfigApi>().toJson(value)
            prefs.edit().putString(Keys.KEY_CONFIG, json).commit()
        }

    /**
     * Rebuilt on every read from two JSON entries, so each getter below that goes through it
     * parses both the config and the overrides.
     */
    override val configWithOverrides: BeaconConfigApi
        get() = rawConfig.withOverrides(beaconConfigOverrides)

    /**
     * Reads the raw config, so overrides never affect the company name.
     */
    override val companyName: String
        get() = rawConfig.companyName

    override val chatEnabled: Boolean
        get() = configWithOverrides.messaging.chatEnabled

    override val messagingEnabled: Boolean
        get() = configWithOverrides.messagingEnabled

    override val docsEnabled: Boolean
        get() = configWithOverrides.docsEnabled

    override val baseDocsUrl: String get() = configWithOverrides.docsConfig.baseDocsUrl.orEmpty()

    override val displayOptions: DisplayConfigApi
        get() = configWithOverrides.display

    override val chatConfig: ChatConfigApi
        get() = configWithOverrides.messaging.chat

    override val contactFormOptions: ContactFormConfigApi
        get() = configWithOverrides.messaging.contactForm

    /**
     * A null override counts as enabled. The setter copies the stored overrides with one field
     * changed and writes the whole object back, so each of the three override setters does a full
     * read-modify-write.
     */
    override var overrideChatEnabled: Boolean
        get() = beaconConfigOverrides.chatEnabled ?: true
        set(value) {
            beaconConfigOverrides = beaconConfigOverrides.copy(chatEnabled = value)
        }

    override var overrideMessagingEnabled: Boolean
        get() = beaconConfigOverrides.messagingEnabled ?: true
        set(value) {
            beaconConfigOverrides = beaconConfigOverrides.copy(messagingEnabled = value)
        }

    override var overrideDocsEnabled: Boolean
        get() = beaconConfigOverrides.docsEnabled ?: true
        set(value) {
            beaconConfigOverrides = beaconConfigOverrides.copy(docsEnabled = value)
        }

    override val enablePreviousMessages: Boolean
        get() = beaconConfigOverrides.enablePreviousMessages

    override var appId: String
        get() = prefs.getStringOrEmpty(Keys.KEY_APP_ID)
        set(value) {
            prefs.edit().putString(Keys.KEY_APP_ID, value).apply()
        }

    override var beaconId: String
        get() = prefs.getStringOrEmpty(Keys.KEY_BEACON_ID)
        set(value) {
            // Capturing the old id before writing lets a change, for example from "a" to "b",
            // clear the stored agents and config, while writing the same id again keeps them.
            val previousId = beaconId
            prefs.edit().putString(Keys.KEY_BEACON_ID, value).apply()
            if (previousId != value) {
                resetConfig()
            }
        }

    override var email: String
        get() = prefs.getStringOrEmpty(Keys.KEY_EMAIL)
        set(value) = when {
            value.isBlank() -> {
                prefs.edit().remove(Keys.KEY_EMAIL).apply()
                Timber.w("Email is empty/blank so removing")
            }

            value.isValidEmail() -> {
                saveStringAndEnableIdentification(Keys.KEY_EMAIL, value)
            }

            else -> Timber.w("Email: $value *not* saved as was invalid")
        }

    /**
     * Passing null to putString removes the key, so setting null clears the name; even then
     * saveStringAndEnableIdentification sets shouldIdentifyCustomer to true.
     */
    override var name: String?
        get() = prefs.getString(Keys.KEY_NAME, null)
        set(value) = saveStringAndEnableIdentification(Keys.KEY_NAME, value)

    override var signature: String
        get() = prefs.getStringOrEmpty(Keys.KEY_JWT_SIGNATURE)
        set(value) {
            prefs.edit().putString(Keys.KEY_JWT_SIGNATURE, value).apply()
        }

    override var jobTitle: String?
        get() = prefs.getString(Keys.KEY_USER_JOB_TITLE, null)
        set(value) = saveStringAndEnableIdentification(Keys.KEY_USER_JOB_TITLE, value)

    override var company: String?
        get() = prefs.getString(Keys.KEY_COMPANY, null)
        set(value) = saveStringAndEnableIdentification(Keys.KEY_COMPANY, value)

    override var avatar: String?
        get() = prefs.getString(Keys.KEY_AVATAR, null)
        set(value) = saveStringAndEnableIdentification(Keys.KEY_AVATAR, value)

    /**
     * Defaults to true, so a fresh install is treated as a visitor until login sets it false.
     */
    override var isVisitor: Boolean
        get() = prefs.getBoolean(Keys.KEY_IS_VISITOR, true)
        set(value) {
            prefs.edit().putBoolean(Keys.KEY_IS_VISITOR, value).apply()
        }

    override var hasPreviousConversations: Boolean
        get() = prefs.getBoolean(Keys.KEY_HAS_CONVERSATION_HISTORY, false)
        set(value) {
            prefs.edit().putBoolean(Keys.KEY_HAS_CONVERSATION_HISTORY, value).apply()
        }

    override var installId: String
        get() = prefs.getStringOrEmpty(Keys.KEY_INSTALL_ID)
        set(value) = prefs.edit().putString(Keys.KEY_INSTALL_ID, value).apply()

    override var pushToken: String
        get() = prefs.getStringOrEmpty(Keys.KEY_PUSH_TOKEN)
        set(value) {
            prefs.edit().putString(Keys.KEY_PUSH_TOKEN, value).apply()
        }

    override var pushTokenRegistered: Boolean
        get() = prefs.getBoolean(Keys.KEY_PUSH_TOKEN_REGISTERED, false)
        set(value) {
            prefs.edit().putBoolean(Keys.KEY_PUSH_TOKEN_REGISTERED, value).apply()
        }

    /**
     * The getter returns a fresh mutable copy, so changing the result does not touch storage until
     * a whole map is assigned back; assigning also enables customer identification.
     */
    override var userAttributes: Map<String, String>
        get() = prefs.getStringOrEmpty(Keys.KEY_USER_ATTRIBUTES)
            .takeIf { it.isNotBlank() }
            ?.let { MoshiJson.parameterizedAdapter<MutableMap<String, String>>(String::class.java, String::class.java).fromJson(it) }
            .orEmpty()
            .toMutableMap()
        set(value) = saveStringAndEnableIdentification(
                Keys.KEY_USER_ATTRIBUTES,
                MoshiJson.parameterizedAdapter<Map<String, String>>(String::class.java, String::class.java).toJson(value)
        )

    override var sessionAttributes: Map<String, String>
        get() = prefs.getStringOrEmpty(Keys.KEY_SESSION_ATTRIBUTES)
            .takeIf { it.isNotBlank() }
            ?.let { MoshiJson.parameterizedAdapter<MutableMap<String, String>>(String::class.java, String::class.java).fromJson(it) }
            .orEmpty()
            .toMutableMap()
        set(value) {
            // The map passes through sessionAttributeMapCleaner before storage, so reading the
            // property back may return fewer entries than were assigned.
            val filteredAttrs = sessionAttributeMapCleaner.filterAttributes(value)
            val json = MoshiJson.parameterizedAdapter<Map<String, String>>(String::class.java, String::class.java).toJson(filteredAttrs)
            prefs.edit().putString(Keys.KEY_SESSION_ATTRIBUTES, json).apply()
        }

    /**
     * Stores an empty JSON map rather than removing the key; the getter reads it back as an empty
     * map.
     */
    override fun clearSessionAttributes() {
        sessionAttributes = mutableMapOf()
    }

    override var preFilledForm: PreFilledForm
        get() = prefs.getStringOrEmpty(Keys.KEY_PREFILL_FORM)
            .takeIf { it.isNotBlank() }
            ?.let { MoshiJson.adapter2<PreFilledForm>().fromJson(it) }
            ?: EMPTY_PREFILLED_FORM
        set(value) {
            val form = MoshiJson.adapter2<PreFilledForm>().toJson(value)
            prefs.edit().putString(Keys.KEY_PREFILL_FORM, form).apply()
        }

    override var contactFormDraft: PreFilledForm
        get() = prefs.getStringOrEmpty(Keys.KEY_SAVED_CONTACT_FORM_DRAFT)
            .takeIf { it.isNotBlank() }
            ?.let { MoshiJson.adapter2<PreFilledForm>().fromJson(it) }
            ?: EMPTY_PREFILLED_FORM
        set(value) {
            val json = MoshiJson.adapter2<PreFilledForm>().toJson(value)
            prefs.edit().putString(Keys.KEY_SAVED_CONTACT_FORM_DRAFT, json).apply()
        }

    override var showPrefilledCustomFields: Boolean
        get() = prefs.getBoolean(Keys.KEY_SHOW_PREFILL_CUSTOM_FIELDS, true)
        set(value) {
            prefs.edit().putBoolean(Keys.KEY_SHOW_PREFILL_CUSTOM_FIELDS, value).apply()
        }

    override var logsEnabled: Boolean
        get() = prefs.getBoolean(Keys.KEY_LOGS_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(Keys.KEY_LOGS_ENABLED, value).apply()
        }

    override var suggestionArticles: List<SuggestedArticle>
        get() = prefs.getStringOrEmpty(Keys.KEY_SUGGESTION_ARTICLES)
            .takeIf { it.isNotBlank() }
            ?.let {
                MoshiJson.parameterizedAdapter<MutableList<SuggestedArticle>>(SuggestedArticle::class.java)
                    .fromJson(it)
            }
            ?: listOf()
        set(value) {
            val json = MoshiJson.parameterizedAdapter<List<SuggestedArticle>>(SuggestedArticle::class.java)
                .toJson(value)
            prefs.edit().putString(Keys.KEY_SUGGESTION_ARTICLES, json).apply()
        }

    override var agents: List<BeaconAgent>
        get() = prefs.getStringOrEmpty(Keys.KEY_AGENTS)
            .takeIf { it.isNotBlank() }
            ?.let {
                MoshiJson.parameterizedAdapter<List<BeaconAgent>>(BeaconAgent::class.java)
                    .fromJson(it)
            }
            ?: emptyList()
        set(value) {
            val json = MoshiJson.parameterizedAdapter<List<BeaconAgent>>(BeaconAgent::class.java)
                .toJson(value)
            prefs.edit().putString(Keys.KEY_AGENTS, json).apply()
        }

    /**
     * The override flags above read from this object and treat its null fields as enabled.
     */
    override var beaconConfigOverrides: BeaconConfigOverrides
        get() = prefs.getStringOrEmpty(Keys.KEY_CONFIG_OVERRIDES)
            .takeIf { it.isNotBlank() }
            ?.let { MoshiJson.adapter2<BeaconConfigOverrides>().fromJson(it) }
            ?: emptyBeaconConfigOverrides()
        set(value) {
            val json = MoshiJson.adapter2<BeaconConfigOverrides>().toJson(value)
            prefs.edit().putString(Keys.KEY_CONFIG_OVERRIDES, json).apply()
        }

    override val authType: BeaconAuthType
        get() = configWithOverrides.messaging.authType

    /**
     * Assembled from six separate preference reads on every access.
     */
    override val beaconUser: BeaconUser
        get() = BeaconUser(
            email,
            name,
            company,
            jobTitle,
            avatar,
            userAttributes
        )

    /**
     * commit synchronously empties every key, including the stored SDK version and
     * shouldIdentifyCustomer. setInitialValues then writes a newly generated install id.
     */
    override fun clear() {
        prefs.edit().clear().commit()
        setInitialValues()
    }

    override fun login(email: String, signature: String?) {
        // isVisitor becomes false even if the email setter later rejects the given email.
        isVisitor = false

        val previousEmail = this.email
        if (previousEmail != email && this.signature.isNotEmpty()) {
            Timber.w("The signature associated with the previous Email: $previousEmail has been removed")
            this.signature = ""
        }

        this.email = email
        // A null signature keeps whatever signature is still stored.
        signature?.let { this.signature = it }
    }

    override fun logout() {
        // A blank email removes its key without touching shouldIdentifyCustomer. The null and
        // empty-map writes below go through saveStringAndEnableIdentification, though, so logout
        // leaves shouldIdentifyCustomer true.
        email = ""
        name = null
        signature = ""
        company = null
        jobTitle = null
        avatar = null
        userAttributes = mapOf()
        clearSessionAttributes()
        pushToken = ""
        pushTokenRegistered = false

        preFilledForm = EMPTY_PREFILLED_FORM
        contactFormDraft = EMPTY_PREFILLED_FORM
        isVisitor = true
        // Emptying installId first makes setInitialValues generate a new id, so each logout gives
        // the device a fresh install id.
        installId = ""
        hasPreviousConversations = false
        setInitialValues()
    }

    override fun setInitialValues() {
        // An id is generated only when none is stored, so repeated calls from init, clear and
        // logout keep an existing id unless it was emptied first.
        if (installId.isEmpty()) {
            installId = uuidIdGenerator.generateId()
        }
    }

    override fun userHasEmail(): Boolean = email.isNotEmpty()

    /**
     * Each sanitized value is written through its setter, so all three writes enable customer
     * identification. Any value that comes back null removes its key.
     */
    override fun addSpecialAttributes(company: String?, jobTitle: String?, avatar: String?) {
        val check = userSpecialAttributesValidator.sanitize(company, jobTitle, avatar)
        this.company = check.validCompany
        this.jobTitle = check.validJobTitle
        this.avatar = check.validAvatarURL
    }

    override fun clearContactFormDraft(clearNameAndEmail: Boolean) {
        // Name and email are wiped only for visitors who ask for it. The empty name is stored as
        // an empty string, while the empty email removes its key; the draft is always reset.
        if (isVisitor && clearNameAndEmail) {
            this.name = ""
            this.email = ""
        }
        this.contactFormDraft = EMPTY_PREFILLED_FORM
    }

    override fun clearPrefilledForm() {
        preFilledForm = EMPTY_PREFILLED_FORM
    }

    private fun enableCustomerIdentification() {
        shouldIdentifyCustomer = true
    }

    private fun saveStringAndEnableIdentification(key: String, value: String?) {
        // apply updates the in-memory preferences at once and queues the disk write
        // asynchronously.
        prefs.edit().putString(key, value).apply()
        enableCustomerIdentification()
    }

    private fun saveSdkVersion(sdkVersion: SdkVersion) {
        prefs.edit().putString(Keys.KEY_SDK_VERSION, sdkVersion.value).apply()
    }

    private fun getSavedSdkVersion(): SdkVersion {
        // With no stored version, SdkVersion.DEFAULT is used, which is what a first install or a
        // cleared store compares against.
        val savedVersion = prefs.getStringOrDefault(Keys.KEY_SDK_VERSION, SdkVersion.DEFAULT.value)
        return SdkVersion(savedVersion)
    }

    private fun runSdkUpgrade() {
        val currentSdkVersion = SdkVersion("5.1.2")
        val savedSdkVersion = getSavedSdkVersion()
        // The callback runs only if VersionUpgrade.runIfUpgraded invokes the block for this pair
        // of versions. The current version is then saved unconditionally, so later constructions
        // compare against it rather than the old one.
        VersionUpgrade.runIfUpgraded(savedSdkVersion, currentSdkVersion) {
            sdkUpgradeCallback.onSdkUpgrade(this)
        }
        saveSdkVersion(currentSdkVersion)
    }

    /**
     * Only saveStringAndEnableIdentification sets this within the class, and always to true. Only
     * clear resets it, by removing the key so the getter's false default applies.
     */
    override var shouldIdentifyCustomer: Boolean
        get() = prefs.getBoolean(Keys.KEY_SHOULD_IDENTIFY_CUSTOMER, false)
        set(value) {
            prefs.edit().putBoolean(Keys.KEY_SHOULD_IDENTIFY_CUSTOMER, value).apply()
        }

    /**
     * Drops both the stored agents and the config, so rawConfig reads return invalidBeacon until a
     * new config is stored.
     */
    private fun resetConfig() {
        agents = emptyList()
        rawConfig = invalidBeacon
    }

    init {
        // setInitialValues runs before runSdkUpgrade, so an install id already exists when the
        // upgrade callback receives the datastore.
        setInitialValues()
        runSdkUpgrade()
    }

    /**
     * These strings are the stored preference names; renaming one leaves previously saved values
     * unread under the old key.
     */
    companion object Keys {
        const val KEY_CONFIG = "com.melvinia.beacon.CONFIG"
        const val KEY_USER_ATTRIBUTES = "com.melvinia.beacon.USER_ATTRIBUTES"
        const val KEY_SESSION_ATTRIBUTES = "com.melvinia.beacon.SESSION_ATTRIBUTES"
        const val KEY_EMAIL = "com.melvinia.beacon.EMAIL"
        const val KEY_NAME = "com.melvinia.beacon.NAME"
        const val KEY_APP_ID = "com.melvinia.beacon.APP_ID"
        const val KEY_BEACON_ID = "com.melvinia.beacon.BEACON_ID"
        const val KEY_JWT_SIGNATURE = "com.melvinia.beacon.SIGNATURE"
        const val KEY_USER_JOB_TITLE = "com.melvinia.beacon.JOB_TITLE"
        const val KEY_COMPANY = "com.melvinia.beacon.COMPANY"
        const val KEY_AVATAR = "com.melvinia.beacon.AVATAR"
        const val KEY_IS_VISITOR = "com.melvinia.beacon.IS_VISITOR"
        const val KEY_HAS_CONVERSATION_HISTORY = "com.melvinia.beacon.HAS_PREVIOUS_CONVERSATIONS"
        const val KEY_PUSH_TOKEN = "com.melvinia.beacon.PUSH_TOKEN"
        const val KEY_PUSH_TOKEN_REGISTERED = "com.melvinia.beacon.PUSH_TOKEN_REGISTERED"
        const val KEY_INSTALL_ID = "com.melvinia.beacon.INSTALL_ID"
        const val KEY_PREFILL_FORM = "com.melvinia.beacon.PREFILL_FORM"
        const val KEY_SAVED_CONTACT_FORM_DRAFT =
            "com.melvinia.beacon.SAVED_CONTACT_FORM_DRAFT"
        const val KEY_SHOULD_IDENTIFY_CUSTOMER =
            "com.melvinia.beacon.SHOULD_IDENTIFY_CUSTOMER"
        const val KEY_SHOW_PREFILL_CUSTOM_FIELDS =
            "com.melvinia.beacon.SHOW_PREFILLED_CUSTOM_FIELDS"
        const val KEY_SUGGESTION_ARTICLES =
            "com.melvinia.beacon.ARTICLE_SUGGESTION_WITH_LINK_SUPPORT_OVERRIDES"
        const val KEY_SDK_VERSION = "com.melvinia.beacon.SDK_VERSION"
        const val KEY_AGENTS = "com.melvinia.beacon.AGENTS"
        const val KEY_CONFIG_OVERRIDES = "com.melvinia.beacon.CONFIG_OVERRIDES"
        const val KEY_LOGS_ENABLED = "com.melvinia.beacon.LOGS_ENABLED"
    }
}
