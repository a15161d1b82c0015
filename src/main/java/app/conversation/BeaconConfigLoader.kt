package app.conversation

import app.cache.ArticleSource
import app.cache.FetchPolicy
import com.melvinia.beacon.internal.core.model.BeaconConfigApi

class BeaconConfigLoader(private val beaconRepository: ArticleSource) {

    /**
     * Never throws an Exception. Repository failures and invalid responses both come back as
     * ConfigResult.Failure.
     */
    suspend fun loadConfig(policy: FetchPolicy = FetchPolicy.DEFAULT): ConfigResult {
        return try {
            val response = beaconRepository.fetchArticlesWithPolicy(policy)
            // An invalid response gets a second, REMOTE_ONLY fetch only under the CACHE policy.
            // Under any other policy it ends as an error.
            if (response.isValid()) {
                ConfigResult.Success(response)
            } else if (policy == FetchPolicy.CACHE) {
                // Cached config is not valid, fetch it from the remote source
                val remoteResponse = beaconRepository.fetchArticlesWithPolicy(FetchPolicy.REMOTE_ONLY)
                if (remoteResponse.isValid()) ConfigResult.Success(remoteResponse) else throw ConfigUnavailableException()
            } else {
                // Thrown only so the catch below turns it into ConfigResult.Error.
                throw ConfigUnavailableException()
            }
        } catch (e: Exception) {
            ConfigResult.Failure(e)
        }
    }

    sealed class ConfigResult {
        data class Success(val beaconConfig: BeaconConfigApi) : ConfigResult()
        data class Failure(val exception: Exception) : ConfigResult()
    }
}
