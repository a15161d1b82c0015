/*
 * Declares three singletons, each created once and shared by every requester.
 */
package com.pelraren.di

import com.pelraren.AppViewModel
import com.pelraren.upgrade.UpgradeErrorHandler
import com.pelraren.view.CurrentActivityProvider
import org.koin.dsl.module

/**
 * App-wide UI state: the screen the app shows, the activity in front, and the upgrade dialog.
 */
val viewModule = module {
    single { AppViewModel(get()) }
    single { CurrentActivityProvider() }
    // Like the others, this is built on first request, not at startup.
    single { UpgradeErrorHandler(get()) }
}
