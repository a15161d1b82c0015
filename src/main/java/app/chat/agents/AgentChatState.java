/*
 * Five agent-related chat states from INITIAL to ENDED, with $ENTRIES backing Kotlin's entries
 * list.
 */
package app.chat.agents;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AgentChatState {
    INITIAL,
    AGENTS,
    AGENT_LEFT,
    AGENT_ASSIGNED,
    ENDED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
