/*
 * Has one entry, release, whose flags are fixed. The server root and the client credentials are
 * read again on every getter call through setting(). baseApiUrl is built on baseUrl, so both
 * follow the same setting, and a configured root that ends in "//" loses every trailing slash.
 */
package com.pelraren.api

/**
 * Where the app's server is and how the app signs in to it. The code names no host, so the values
 * come from settings read at run time: a Java system property, else an environment variable, else
 * a local default. The stand-in server in stubs/todo-server reads the same client settings.
 */
enum class Environment(
    val allowUnsignedCert: Boolean,
    val mixpanelApiKey: String?,
) {
    release(allowUnsignedCert = false, mixpanelApiKey = null);

    /** The server's root, without a trailing '/'; the websocket and the notes pages live under it. */
    val baseUrl: String
        get() = setting("pelraren.baseUrl", "PELRAREN_BASE_URL", "http://localhost:8080").trimEnd('/')

    /** Retrofit's base URL; it ends in '/'. */
    val baseApiUrl: String
        get() = "$baseUrl/api/"

    /**
     * Read on each access, like clientSecret, so a changed property or variable takes effect
     * without a restart.
     */
    val clientId: String
        get() = setting("pelraren.clientId", "PELRAREN_CLIENT_ID", "pelraren-android")

    val clientSecret: String
        get() = setting("pelraren.clientSecret", "PELRAREN_CLIENT_SECRET", "pelraren-local-secret")

    /**
     * The first non-null source wins: a system property beats the environment variable, which
     * beats the default, and nothing is cached.
     */
    private fun setting(property: String, variable: String, default: String): String =
        System.getProperty(property) ?: System.getenv(variable) ?: default
}
