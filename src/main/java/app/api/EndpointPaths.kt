/*
 * Each call returns a fresh template string with a single %s still to be filled.
 */
package app.api

/**
 * Paths of the full-URL calls, after the CDN prefix; %s is the beacon id.
 */
internal fun BeaconPath() = "beacons/%s/config"

internal fun AgentsPath() = "beacons/%s/agents"

internal fun SuggestionsPath() = "beacons/%s/suggestions"
