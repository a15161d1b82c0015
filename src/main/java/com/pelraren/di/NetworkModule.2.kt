package com.pelraren.di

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

val apiBaseUrl = named("API Base URL")

val networkingModule = module {
    single { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }
    single {
        val loggingInterceptor = HttpLoggingInterceptor().setLevel(Level.BASIC)
        val builder =
            OkHttpClient.Builder()
                .addNetworkInterceptor(get<WebsocketHeaderInterceptor>())
                .addNetworkInterceptor(PelraRenHeadersInterceptor(get()))
                .addNetworkInterceptor(loggingInterceptor)
        if (get<Environment>().allowUnsignedCert) {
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
        builder.build()
    }
    single {
        Retrofit.Builder()
            .client(get())
            .baseUrl(get<String>(apiBaseUrl))
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
    }
    single { get<Retrofit>().create(PelraRenApi::class.java) }
    single<ServiceExceptionMapper> { ServiceExceptionMapper(get(), get()) }
    factory<TokenRefresher> { TokenRefresher(get(), get(), get()) }
    single { WebsocketHeaderInterceptor() }
    single<WebsocketRepository> {
        RealWebsocketRepository(get(), get(), get(), get(), get())
    }
    single { DarkModePrefs(get()) }
    single {
        Environment.valueOf("release")
    }
    single(apiBaseUrl) { get<Environment>().baseApiUrl }
}
