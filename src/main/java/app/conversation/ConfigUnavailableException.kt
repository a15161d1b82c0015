package app.conversation

/**
 * No valid Beacon config could be loaded.
 */
class ConfigUnavailableException : Exception("Beacon config unavailable")
