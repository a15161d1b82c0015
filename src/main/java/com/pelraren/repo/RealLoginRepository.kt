/*
 * Logs in and signs up against the remote API, saving the token pair and account locally on
 * success. Login makes two calls: a password login with the client credentials in a Basic header,
 * then an account fetch with the returned access token as Bearer. Tokens and account are stored
 * only if both calls succeed. Sign-up passes its call and a storing callback to
 * serviceExceptionMapper.tryService, which handles failures.
 */
package com.pelraren.repo

import android.util.Base64

import com.squareup.moshi.Moshi
import com.pelraren.api.Environment
import com.pelraren.api.PelraRenApi
import com.pelraren.api.model.CreateAccountRequest
import com.pelraren.api.model.LoginResponse
import com.pelraren.api.model.getErrorBody
import com.pelraren.api.model.getErrorMessage
import com.pelraren.api.model.message
import com.pelraren.storage.AccountStorage
import com.pelraren.upgrade.UpgradeErrorHandler
import com.pelraren.upgrade.isUpgradeMessage

import java.util.TimeZone

import timber.log.Timber

class RealLoginRepository(
    private val api: PelraRenApi,
    private val accountStorage: AccountStorage,
    private val environment: Environment,
    private val moshi: Moshi,
    private val serviceExceptionMapper: ServiceExceptionMapper,
    private val upgradeErrorHandler: UpgradeErrorHandler
) : LoginRepository {

    override suspend fun logIn(username: String, password: String): ServiceResponse<Unit> {
        try {
            val response = api.login(
                environment.clientId,
                environment.clientSecret,
                password,
                username = username,
                authHeader = authHeader()
            )
            // A rejected login returns the server's parsed error text, or the generic message,
            // with the HTTP status code.
            if (!response.isSuccessful) {
                return ServiceResponse.withError(
                    response.getErrorMessage(moshi) ?: "Login failed!",
                    response.code()
                )
            }

            // A missing body throws here; the catch below turns it into "Connection failed".
            val loginResponse: LoginResponse = response.body()!!
            val accountResponse = api.getAccount("Bearer ${loginResponse.accessToken}")
            if (accountResponse.isSuccessful) {
                accountStorage.storeToken(loginResponse.accessToken, loginResponse.refreshToken)
                accountStorage.storeAccount(accountResponse.body()!!.account)

                return ServiceResponse.withResponse(Unit)
            } else {
                // If the error body can't be parsed, return the generic message with the account
                // call's status code.
                val body = accountResponse.getErrorBody(moshi)
                    ?: return ServiceResponse.withError(
                        "Login failed!", accountResponse.code()
                    )

                // The upgrade dialog is extra; the login still returns an error.
                if (body.isUpgradeMessage)
                    upgradeErrorHandler.showUpgradeDialog()

                return ServiceResponse.withError(
                    body.message() ?: "Login failed!",
                    accountResponse.code()
                )
            }
        } catch (e: Exception) {
            // Any exception, including network errors, yields a null status code.
            Timber.e(e, "login failure")
            return ServiceResponse.withError("Connection failed", null)
        }
    }

    override suspend fun signUp(username: String, password: String): ServiceResponse<Unit> =
        serviceExceptionMapper.tryService(
            "Signup failed!",
            {
                // The time zone is the device's default ID, for example "Europe/Paris".
                api.createAccount(
                    CreateAccountRequest(
                        email = username,
                        password = password,
                        timeZone = TimeZone.getDefault().id,
                        appVersion = 19901
                    ),
                    authHeader = authHeader()
                )
            },
            { response ->
                accountStorage.storeToken(
                    response!!.token.accessToken,
                    response.token.refreshToken
                )
                accountStorage.storeAccount(response.account)
            }
        )

    /**
     * The same Basic header is sent with both login and sign-up.
     */
    private fun authHeader() = "Basic ${auth()}"

    private fun auth(): String {
        val credentials = "${environment.clientId}:${environment.clientSecret}"
        // NO_WRAP keeps the output on one line with no trailing newline, so it is valid inside a
        // header; "id:secret" encodes to "aWQ6c2VjcmV0".
        return Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
    }

}
