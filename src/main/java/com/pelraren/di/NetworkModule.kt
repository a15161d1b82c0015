/*
 * Registers the app's networking objects in a Koin module, each built by one of the factory
 * functions below from dependencies that Koin resolves by type. One Moshi instance is shared by
 * Retrofit's converter, the websocket repository and the exception mapper. One OkHttpClient is
 * shared by Retrofit and the websocket repository. The Environment picks the API base URL and the
 * client's TLS settings. Koin builds each single lazily on first request, so declaration order
 * doesn't matter, but every type requested with get() must be registered in a loaded module.
 */
package com.pelraren.di

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.pelraren.api.Environment
import com.pelraren.api.PelraRenApi
import com.pelraren.repo.RealWebsocketRepository
import com.pelraren.repo.ServiceExceptionMapper
import com.pelraren.repo.PelraRenHeadersInterceptor
import com.pelraren.repo.TokenRefresher
import com.pelraren.repo.WebsocketHeaderInterceptor
import com.pelraren.repo.WebsocketRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.upgrade.UpgradeErrorHandler
import com.pelraren.view.DarkModePrefs
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Qualifier for the base URL String. The definition and its lookup in the Retrofit definition must
 * use this same value, or Koin won't match them.
 */
val apiBaseUrl = named("API Base URL")

val networkingModule = module {
    single { createMoshi() }
    single { createEnvironment() }
    single (apiBaseUrl) { createApiBaseUrl(get()) }
    single { createOkHttpClient(get(), get(), get()) }
    single { createRetrofit(get(), get(), get(apiBaseUrl)) }
    single { createPelraRenApi(get()) }
    // Declared as a single so that the OkHttpClient and the websocket repository both receive the
    // same interceptor instance.
    single { createWebsocketHeaderInterceptor() }
    single { createWebsocketRepository(get(), get(), get(), get(), get()) }
    single { createDarkModePrefs(get()) }
    single { createServiceExceptionMapper(get(), get()) }
    // A factory, so every injection builds a new TokenRefresher, although the objects it wraps are
    // the shared singletons above.
    factory { createTokenRefresher(get(), get(), get()) }
}

/**
 * addLast places the reflection-based Kotlin adapter behind any adapters registered earlier, so it
 * only handles types that nothing else claims.
 */
fun createMoshi(): Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

/**
 * An enum lookup by constant name, so this throws IllegalArgumentException if Environment has no
 * entry named exactly "release".
 */
fun createEnvironment() = Environment.valueOf("release")

fun createApiBaseUrl(environment: Environment) = environment.baseApiUrl

fun createOkHttpClient(
    websocketHeaderInterceptor: WebsocketHeaderInterceptor,
    context: Context,
    environment: Environment,
): OkHttpClient {
    // BASIC logs only the request and response lines with timing, not headers or bodies.
    val loggingInterceptor = HttpLoggingInterceptor().setLevel(Level.BASIC)
    // Network interceptors run in the order they were added, on each request that goes over the
    // network, so the logging interceptor sees the request after both header interceptors have
    // run.
    val builder =
        OkHttpClient.Builder()
            .addNetworkInterceptor(websocketHeaderInterceptor)
            .addNetworkInterceptor(PelraRenHeadersInterceptor(context))
            .addNetworkInterceptor(loggingInterceptor)
    if (environment.allowUnsignedCert) {
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers
        val unsignedCerts =
            object : X509TrustManager {
                override fun checkClientTrusted(
                    chain: Array<out X509Certificate>?,
                    authType: String?,
                ) {}

                @Suppress("CustomX509TrustManager") // Only used when the environment allows unsigned certificates.
                override fun checkServerTrusted(
                    chain: Array<out X509Certificate>?,
                    authType: String?,
                ) {}

                override fun getAcceptedIssuers(): Array<X509Certificate> =
                    (trustManagers.first() as X509TrustManager).acceptedIssuers
            }
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(unsignedCerts), null)
        val sslSocketFactory = sslContext.socketFactory
        builder.sslSocketFactory(sslSocketFactory, unsignedCerts)
        builder.hostnameVerifier { _, _ -> true }
    }
    return builder.build()
}

/**
 * Retrofit rejects a base URL that doesn't end in a slash, so environment.baseApiUrl must end with
 * one or build() throws.
 */
fun createRetrofit(okHttpClient: OkHttpClient, moshi: Moshi, baseUrl: String): Retrofit =
    Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

/**
 * Retrofit backs PelraRenApi with a dynamic proxy that turns each annotated method into a call
 * through the shared client, so PelraRenApi must be an interface.
 */
fun createPelraRenApi(retrofit: Retrofit): PelraRenApi = retrofit.create(PelraRenApi::class.java)

fun createWebsocketHeaderInterceptor() = WebsocketHeaderInterceptor()

fun createWebsocketRepository(
    accountStorage: AccountStorage,
    environment: Environment,
    okHttpClient: OkHttpClient,
    websocketHeaderInterceptor: WebsocketHeaderInterceptor,
    moshi: Moshi,
): WebsocketRepository =
    RealWebsocketRepository(accountStorage, environment, okHttpClient, websocketHeaderInterceptor, moshi)

fun createDarkModePrefs(context: Context) = DarkModePrefs(context)

fun createServiceExceptionMapper(moshi: Moshi, upgradeErrorHandler: UpgradeErrorHandler) =
    ServiceExceptionMapper(moshi, upgradeErrorHandler)

fun createTokenRefresher(accountStorage: AccountStorage, api: PelraRenApi, environment: Environment) =
    TokenRefresher(accountStorage, api, environment)
