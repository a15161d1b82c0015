/*
 * Picks the cache loader or the remote initializer by a flag and returns their ChatInitState:
 * Finished with an end reason, Initial with agents to choose from, or Started with the assigned
 * agent and attachment setting.
 */
package app.chat2

import app.chat3.ChatSessionState
import chat.ui.AuthorUi

internal class ChatInit(
    private val initChatFromCache: ChatStateLoader,
    private val initChatFromRemote: RemoteChatInit,
) {

    suspend fun load(fromCache: Boolean): ChatInitState =
        if (fromCache) initChatFromCache.loadChatScreenState() else initChatFromRemote.initChat()

    sealed class ChatInitState {
        data class Finished(val reason: ChatSessionState.EndReason) : ChatInitState()
        data class Initial(val agents: List<AuthorUi>) : ChatInitState()
        data class Started(val attachmentsEnabled: Boolean, val assignedAgent: AuthorUi) :
            ChatInitState()
    }
}
