/*
 * Binds one app-wide WidgetUpdater under its interface type, backed by RealWidgetUpdater.
 */
package com.pelraren.di

import com.pelraren.widget.RealWidgetUpdater
import com.pelraren.widget.WidgetUpdater
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val widgetModule = module {
    single<WidgetUpdater> { RealWidgetUpdater(androidContext(), get()) }
}
