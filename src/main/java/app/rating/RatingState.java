/*
 * Six rating flow states, running from IDLE through feedback entry to skipped or sent.
 */
package app.rating;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RatingState {
    IDLE,
    RATING,
    ADDING_FEEDBACK_COLLAPSED,
    ADDING_FEEDBACK_EXPANDED,
    RATING_SKIPPED,
    RATING_SENT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
