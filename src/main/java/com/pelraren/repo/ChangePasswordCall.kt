/*
 * Wraps a password change in a suspend function. When invoked, it calls the change-password
 * endpoint and returns the raw Retrofit response.
 */
package com.pelraren.repo

import com.pelraren.api.model.ChangePasswordRequest
import com.pelraren.api.model.GetAccountResponse
import retrofit2.Response

/**
 * Deferred password change; old and new passwords go together in one request, and the bearer token
 * is read at invocation time.
 */
internal class ChangePasswordCall(
    private val repository: RealPelraRenRepository,
    private val oldPassword: String,
    private val newPassword: String
) : suspend () -> Response<GetAccountResponse> {
    override suspend fun invoke(): Response<GetAccountResponse> {
        val request = ChangePasswordRequest(oldPassword, newPassword)
        val auth = repository.accountStorage.bearerAuth
        // A non-2xx reply comes back as an unsuccessful Response, not as an exception, so the
        // caller must check isSuccessful.
        return repository.api.changePassword(request, auth)
    }
}
