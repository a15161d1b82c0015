/*
 * Three fetch modes passed to ArticleSource.fetchArticlesWithPolicy; $ENTRIES backs Kotlin's
 * entries list.
 */
package app.cache;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FetchPolicy {
    CACHE,
    REMOTE_ONLY,
    DEFAULT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
