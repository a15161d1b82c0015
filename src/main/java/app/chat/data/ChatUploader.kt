/*
 * Maps API users to database rows through the mapper and stores them in UserDao, and also loads
 * users by id. saveUser returns whatever UserDao.insert returns.
 */
package app.chat.data

import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.local.db.UserDao
import com.melvinia.beacon.internal.data.remote.chat.UserApi

internal class ChatUploader(
    private val userDao: UserDao,
    private val mapper: ContactFormMapper
) {

    suspend fun getUserById(userId: Long): UserDB? {
        return userDao.loadUserById(userId)
    }

    suspend fun saveUser(userApi: UserApi): Long {
        val userDb = mapper.toUserDb(userApi)
        return userDao.insert(userDb)
    }
}
