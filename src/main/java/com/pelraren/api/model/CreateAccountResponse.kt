package com.pelraren.api.model

/**
 * Sign-up result: the new account's tokens and the account itself.
 */
data class CreateAccountResponse(
    val token: LoginResponse,
    val account: PelraRenAccount,
)
