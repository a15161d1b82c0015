/*
 * Implementers supply only generateId; generate forwards to it and returns the same value.
 */
package app.chat.data

/** Makes ids for new chats and events (UuidIdGenerator). */
interface ChatIdGenerator {
    fun generateId(): String

    /** The name most callers use. */
    fun generate(): String = generateId()
}
