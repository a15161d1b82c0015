/*
 * Registers the datastore's user with the API and reports one of three IdentifyResult values. No
 * email gives NotIdentified and a cleared shouldIdentifyCustomer flag gives Identified, both
 * without a request; otherwise the flag becomes the inverse of whether the customer exists,
 * stopping further requests once confirmed.
 */
package app.conversation

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.model.BeaconUser
import app.api.BeaconApi
import timber.log.Timber

/**
 * Identifies the current Beacon user with the API when the datastore asks for it.
 */
internal class IdentifyCustomerUseCase(
    private val datastore: BeaconDatastore,
    private val apiClient: BeaconApi,
) {
    suspend fun identifyCustomer(): IdentifyResult {
        if (!datastore.userHasEmail()) {
            return IdentifyResult.NotIdentified
        }
        if (!datastore.shouldIdentifyCustomer) {
            return IdentifyResult.Identified
        }
        val beaconUser: BeaconUser = datastore.beaconUser

        // A RuntimeException from the call or from reading its result yields IdentificationFailed
        // and leaves the flag set, so a later call tries again.
        val result = try {
            apiClient.registerUser(beaconUser)
        } catch (e: RuntimeException) {
            Timber.d(e, "Error updating Identify Customer")
            return IdentifyResult.IdentificationFailed
        }

        return try {
            val exists = result.customerExists()
            datastore.shouldIdentifyCustomer = !exists
            if (exists) {
                IdentifyResult.Identified
            } else {
                IdentifyResult.NotIdentified
            }
        } catch (e: RuntimeException) {
            Timber.d(e, "Error updating Identify Customer")
            IdentifyResult.IdentificationFailed
        }
    }

    sealed class IdentifyResult {
        object Identified : IdentifyResult()
        object NotIdentified : IdentifyResult()
        object IdentificationFailed : IdentifyResult()
    }
}
