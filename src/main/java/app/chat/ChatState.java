/*
 * Eleven chat states, running from INITIAL through agent assignment to ENDED and RATE_CHAT;
 * $ENTRIES backs Kotlin's entries list.
 */
package app.chat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatState {
    INITIAL,
    MESSAGE,
    CHAT_CREATION_UPDATE,
    AGENTS_LOADED,
    MISSING_EMAIL,
    ON_REMOTE,
    AWAITING_AGENT,
    AGENT_LEFT,
    AGENT_ASSIGNED,
    ENDED,
    RATE_CHAT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
