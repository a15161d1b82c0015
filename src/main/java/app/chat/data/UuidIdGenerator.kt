/*
 * Produces chat ids as random UUID strings, fresh per call.
 */
package app.chat.data

import java.util.UUID

/**
 * [ChatIdGenerator] backed by `java.util.UUID.randomUUID`.
 */
class UuidIdGenerator : ChatIdGenerator {
    override fun generateId(): String = UUID.randomUUID().toString()
}
