package com.pelraren.repo

/**
 * Вход и регистрация; результат приходит как [ServiceResponse].
 */
interface LoginRepository {
    /**
     * Both calls report success or failure only through ServiceResponse; no user data is returned.
     */
    suspend fun logIn(username: String, password: String): ServiceResponse<Unit>
    suspend fun signUp(username: String, password: String): ServiceResponse<Unit>
}
