/*
 * A chat participant and the kinds of author the chat API names.
 */
package com.melvinia.beacon.internal.data.remote.chat

/**
 * A chat participant as the chat API sends it. A null id marks a user the server has not
 * identified yet (see UserIdMapper).
 */
data class UserApi(
    val id: Long?,
    val type: AuthorType,
    val displayName: String?,
    val initials: String?,
    val photo: String?
)

/**
 * The lower-case names match the JSON values.
 */
enum class AuthorType { customer, agent, system }
