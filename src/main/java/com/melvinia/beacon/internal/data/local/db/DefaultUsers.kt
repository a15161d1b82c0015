/*
 * Fixed user records for authors the server has not named. The stored customer placeholder has
 * Long.MAX_VALUE as its id, the top of the range; the API-side customer and system authors have
 * every field null.
 */
package com.melvinia.beacon.internal.data.local.db

import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.UserApi

/**
 * Users that exist before the server names them. The placeholder customer's id matches what
 * UserIdMapper gives a customer without an id.
 */
object DefaultUsers {
    val PLACEHOLDER_CUSTOMER_DB = UserDB(Long.MAX_VALUE, AuthorType.customer, null, null, null)
    val PLACEHOLDER_CUSTOMER_API = UserApi(null, AuthorType.customer, null, null, null)
    val SYSTEM_AUTHOR_API = UserApi(null, AuthorType.system, null, null, null)
}
