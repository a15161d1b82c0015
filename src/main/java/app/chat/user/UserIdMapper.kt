/*
 * Fills in a missing API user id with a sentinel: Long.MAX_VALUE for customers and 1 for anyone
 * else. toDbUserIdOrNull maps both sentinels back to null, so a stored real id of 1 also becomes
 * null.
 */
package app.chat.user

import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.UserApi

internal object UserIdMapper {
    fun resolveApiUserId(user: UserApi): Long {
        return user.id ?: when (user.type) {
            AuthorType.customer -> Long.MAX_VALUE
            else -> 1L
        }
    }

    fun toDbUserIdOrNull(user: UserDB): Long? {
        return when (user.id) {
            Long.MAX_VALUE, 1L -> null
            else -> user.id
        }
    }
}
