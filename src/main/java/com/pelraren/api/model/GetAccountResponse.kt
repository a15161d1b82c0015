/*
 * Wraps the single PelraRenAccount that Moshi reads under the "account" key.
 */
package com.pelraren.api.model

data class GetAccountResponse(
    val account: PelraRenAccount,
)
