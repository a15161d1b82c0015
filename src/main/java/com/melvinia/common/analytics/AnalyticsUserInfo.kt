package com.melvinia.common.analytics

/**
 * Define your own representations for the properties you would like to track on your app.
 */
interface AnalyticsUserInfo
