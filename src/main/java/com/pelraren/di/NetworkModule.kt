package com.pelraren.di

import org.koin.dsl.module

/**
 * Every binding is a Koin single except the token refresher, which is a factory, so each get() for
 * it builds a new instance.
 */
val networkingModule = module {
    single { createMoshi() }
    single { createEnvironment() }
    // The base URL is bound under the apiBaseUrl qualifier, and createRetrofit asks for it by that
    // same qualifier.
    single (apiBaseUrl) { createApiBaseUrl() }
    single { createOkHttpClient(get(), get(), get()) }
    single { createRetrofit(get(), get(), get(apiBaseUrl)) }
    single { createPelraRenApi(get()) }
    single { createWebsocketHeaderInterceptor(get()) }
    single { createWebsocketRepository(get(), get(), get()) }
    single { createDarkModePrefs(get()) }
    single { createServiceExceptionMapper(get()) }
    factory { createTokenRefresher(get(), get()) }
}
