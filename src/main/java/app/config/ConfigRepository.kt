/*
 * Implements ArticleSource mostly by passing each call straight to BeaconApi. Two paths keep a
 * cache: fetchArticlesWithPolicy and fetchFeatured. The config path writes a fetched
 * BeaconConfigApi to datastore.rawConfig, reads back datastore.configWithOverrides and, if that is
 * valid, pushes its colour and labels into the ColorScheme and StringResolver. The agent path
 * keeps its list in datastore.agents. Freshness is tracked by two in-memory timestamps taken from
 * DeviceTime, so on a new instance both caches count as stale at their first check.
 */
package app.config

import app.api.BeaconApi
import app.cache.ArticleSource
import app.cache.FetchPolicy
import app.ui.ColorScheme
import app.ui.StringResolver
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.core.util.DeviceTime
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.presentation.extensions.parseColor
import org.threeten.bp.LocalDateTime

/**
 * Forwards requests to the API client and keeps the Beacon config and agents
 * cached in the datastore, refreshing them once they are stale.
 */
internal class ConfigRepository(
    private val apiClient: BeaconApi,
    private val datastore: BeaconDatastore,
    private val beaconColors: ColorScheme,
    private val stringResolver: StringResolver,
    private val deviceTime: DeviceTime
) : ArticleSource {

    /**
     * Time of the last settings fetch, set by storeConfig; null until the first one, which isStale
     * treats as stale.
     */
    private var lastConfigFetch: LocalDateTime? = null
    /**
     * Time of the last agent fetch in fetchFeatured; null means the next call fetches.
     */
    private var lastAgentsFetch: LocalDateTime? = null

    override suspend fun fetchArticlesPage(collectionId: String, page: Int): ArticleSearchResponseApi =
        apiClient.sendRating(collectionId, page)

    /**
     * Returns an empty list with no network call when custom fields are disabled in the stored
     * contact form options; otherwise the list comes from apiClient.fetchConfig().
     */
    override suspend fun fetchAllArticles(): List<CustomField> =
        if (datastore.contactFormOptions.customFieldsEnabled) {
            apiClient.fetchConfig()
        } else {
            emptyList()
        }

    override suspend fun fetchArticleById(id: Int): BeaconConversationsApi =
        apiClient.fetchConversations(id)

    override suspend fun refreshArticles(): Int =
        apiClient.fetchHistory()

    override suspend fun fetchArticleBySlug(slug: String): ArticleDetailsApi =
        apiClient.fetchConversation(slug)

    /**
     * CACHE never calls the network, DEFAULT fetches only when needsConfigRefresh says so, and
     * REMOTE_ONLY always fetches. In every case the returned value is what the datastore exposes
     * as configWithOverrides after the store, not the fetched object itself.
     */
    override suspend fun fetchArticlesWithPolicy(policy: FetchPolicy): BeaconConfigApi {
        when (policy) {
            FetchPolicy.CACHE -> Unit
            FetchPolicy.DEFAULT -> if (needsConfigRefresh()) {
                storeConfig(apiClient.fetchSettings())
            }

            FetchPolicy.REMOTE_ONLY -> storeConfig(apiClient.fetchSettings())
        }

        val configWithOverrides = datastore.configWithOverrides
        // Branding is applied on every call, CACHE included, so colour and labels follow whatever
        // config the datastore holds.
        applyBranding(configWithOverrides)
        return configWithOverrides
    }

    override suspend fun fetchArticleByUrl(url: String, slug: String) =
        apiClient.updateEmail(url, slug)

    override suspend fun clearArticles() =
        apiClient.clearCache()

    override suspend fun submitFeedback(slug: String, body: ArticleFeedbackBodyApi) =
        apiClient.submitArticleFeedback(slug, body)

    override suspend fun fetchCollection(collectionId: String): ConversationApi =
        apiClient.fetchMessages(collectionId)

    /**
     * Fetches when the cached list is empty or the last fetch is more than AGENT_MAX_AGE_SECONDS
     * old. An empty remote result leaves the list empty, so the next call fetches again.
     */
    override suspend fun fetchFeatured(): List<BeaconAgent> {
        if (datastore.agents.isEmpty() || isStale(lastAgentsFetch, AGENT_MAX_AGE_SECONDS)) {
            datastore.agents = apiClient.fetchCollections()
            lastAgentsFetch = deviceTime.now
        }
        return datastore.agents
    }

    override suspend fun fetchRelated(articleId: String, limit: Int): ConversationThreadsApi =
        apiClient.fetchThreads(articleId, limit)

    companion object {
        private const val CONFIG_MAX_AGE_SECONDS = 60L
        // 180 seconds, three times the config limit.
        private const val AGENT_MAX_AGE_SECONDS = 60L * 3L
    }

    private fun applyBranding(api: BeaconConfigApi) {
        // An invalid config leaves the current colour and labels untouched.
        if (!api.isValid()) return

        beaconColors.primaryColor = api.display.color.parseColor()
        stringResolver.setLabels(api.labels)
    }

    /**
     * Example: a fetch at 10:00:00 and a check at 10:01:01 give a cutoff of 10:00:01, which is
     * after the fetch time, so the config refreshes.
     */
    private fun needsConfigRefresh(): Boolean =
        !datastore.configWithOverrides.isValid() ||
            isStale(lastConfigFetch, CONFIG_MAX_AGE_SECONDS)

    /**
     * Both DEFAULT and REMOTE_ONLY store through here, so lastConfigFetch moves together with
     * rawConfig.
     */
    private fun storeConfig(api: BeaconConfigApi) {
        datastore.rawConfig = api
        lastConfigFetch = deviceTime.now
    }

    /**
     * Stale means strictly older than maxAgeSeconds. With a limit of 60, a timestamp exactly 60
     * seconds old gives a cutoff equal to the timestamp, isAfter is false, and the value still
     * counts as fresh.
     */
    private fun isStale(time: LocalDateTime?, maxAgeSeconds: Long): Boolean {
        if (time == null) return true
        return deviceTime.now.minusSeconds(maxAgeSeconds).isAfter(time)
    }
}
