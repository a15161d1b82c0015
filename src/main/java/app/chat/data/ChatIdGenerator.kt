package app.chat.data

/**
 * Creates ids for new chats, messages and installs.
 */
interface ChatIdGenerator {
    fun generateId(): String
}
