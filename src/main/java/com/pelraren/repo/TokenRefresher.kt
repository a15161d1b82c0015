/*
 * Wraps authenticated Retrofit calls so that an HTTP 401 response triggers a token refresh with
 * the stored refresh token. If the refresh succeeds, the same call runs once more. New tokens from
 * a successful refresh are saved to AccountStorage before that retry runs.
 */
package com.pelraren.repo

import com.pelraren.api.Environment
import com.pelraren.api.PelraRenApi
import com.pelraren.api.model.LoginResponse
import com.pelraren.storage.AccountStorage
import retrofit2.Response

class TokenRefresher(
    val accountStorage: AccountStorage,
    val pelraRenApi: PelraRenApi,
    val environment: Environment
    ) {

    suspend fun <T> tryAuthenticatedService(serviceCall: suspend () -> Response<T>): Response<T> {
        val response = serviceCall.invoke()
        // Retries at most once; the second response is returned as it is, even if it is another
        // 401.
        if (response.code() == 401 && updateRefreshToken()) {
            return serviceCall.invoke()
        }
        return response
    }


    suspend fun updateRefreshToken(): Boolean {
        val loginResponse: LoginResponse? =
            refreshTokenService()?.let { if(it.isSuccessful) it.body() else null }
        loginResponse?.run {
            accountStorage.storeToken(accessToken, refreshToken)
            return true
        }
        return false
    }

    /**
     * Returns null without calling the API when no refresh token is stored, which makes
     * updateRefreshToken return false.
     */
    private suspend fun refreshTokenService() =
        accountStorage.refreshToken?.let {
            pelraRenApi.refreshToken(
                environment.clientId,
                environment.clientSecret,
                it,
                null,
                null,
                ""
            )
        }
}
