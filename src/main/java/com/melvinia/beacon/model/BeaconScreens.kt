/*
 * BeaconActivity passes an entry's name as an intent extra and reads it back with valueOf.
 */
package com.melvinia.beacon.model

/**
 * The screens BeaconActivity.open can start on.
 */
enum class BeaconScreens {
    SEARCH_SCREEN,
    ARTICLE_SCREEN,
    CONTACT_FORM_SCREEN,
    PREVIOUS_MESSAGES,
    CHAT
}
