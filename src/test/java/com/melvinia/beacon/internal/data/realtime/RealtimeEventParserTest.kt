/*
 * Feeds event names and JSON payloads to RealtimeEventParser and compares the typed
 * RealtimeEventData it returns. Unknown names and unreadable JSON give null rather than an
 * exception.
 */
package com.melvinia.beacon.internal.data.realtime

import app.chat3.ChatSessionState.EndReason
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.common.json.MoshiJsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RealtimeEventParserTest {
    private val parser = RealtimeEventParser(MoshiJsonParser())

    @Test
    fun readsEachEventKind() {
        assertEquals(RealtimeEventData.AddMessage("e1", "c1"),
            parser.parse("message-added", """{"chatId":"c1","eventId":"e1"}"""))
        assertEquals(RealtimeEventData.AgentLeft("c1"),
            parser.parse("event-added", """{"chatId":"c1","action":"agent_left"}"""))
        // An unknown end reason falls back to AGENT_END_CHAT.
        assertEquals(RealtimeEventData.EndChat("c1", EndReason.AGENT_END_CHAT),
            parser.parse("chat-ended", """{"chatId":"c1","reason":"no such reason"}"""))
        assertEquals(RealtimeEventData.AgentTypingStopped(true),
            parser.parse("client-stopped-typing", """{"isNote":true}"""))
        // The agent-joined payload nests the user under data, and its type string is read into
        // AuthorType.agent.
        val joined = parser.parse("agent-joined",
            """{"data":{"user":{"id":2,"type":"agent","displayName":"Ada","initials":"AB"}}}""")
        assertEquals(AuthorType.agent, (joined as RealtimeEventData.AgentJoined).agent!!.type)
    }

    @Test
    fun ignoresUnknownEventsAndUnreadableData() {
        assertNull(parser.parse("pusher:pong", "{}"))
        // A known event name whose data is not JSON still gives null.
        assertNull(parser.parse("message-added", "not json"))
    }
}
