/*
 * Wraps an email change in a suspend function. When invoked, it calls the account patch endpoint
 * and returns the raw Retrofit response, successful or not.
 */
package com.pelraren.repo

import com.pelraren.api.model.AccountPatchRequest
import com.pelraren.api.model.GetAccountResponse
import retrofit2.Response

/**
 * Builds a deferred PATCH of the account email; the bearer token is read only when invoked, not
 * when constructed.
 */
internal class ChangeEmailCall(
    private val repository: RealPelraRenRepository,
    private val email: String
) : suspend () -> Response<GetAccountResponse> {
    override suspend fun invoke(): Response<GetAccountResponse> {
        val request = AccountPatchRequest(email)
        val auth = repository.accountStorage.bearerAuth
        // Errors are not checked here, so the caller has to inspect the Response.
        return repository.api.patchAccount(request, auth)
    }
}
