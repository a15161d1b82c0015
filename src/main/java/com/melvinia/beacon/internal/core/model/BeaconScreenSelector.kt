package com.melvinia.beacon.internal.core.model

import com.melvinia.beacon.model.BeaconScreens

/**
 * The screen BeaconActivity.open was asked for, with its arguments (e.g. an article id).
 */
data class BeaconScreenSelector(val screen: BeaconScreens, val args: List<String> = emptyList())
