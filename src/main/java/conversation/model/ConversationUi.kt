/*
 * Holds one conversation ready for display: its subject, thread info, message threads, draft and
 * paging flags, and lists of articles grouped under string keys. Equality, hashing and toString
 * are written by hand over all six properties, so they behave as a data class would, but there is
 * no copy and no component function.
 */
package conversation.model

import com.melvinia.beacon.internal.domain.model.BeaconArticle
import com.melvinia.beacon.internal.domain.model.ThreadInfo

internal class ConversationUi(
    val subject: String,
    val threadInfo: ThreadInfo,
    val threads: List<ThreadUi>,
    val hasDraft: Boolean,
    val hasMoreThreads: Boolean,
    val linkedArticleIds: Map<String, List<BeaconArticle>>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationUi) return false

        if (subject != other.subject) return false
        if (threadInfo != other.threadInfo) return false
        if (threads != other.threads) return false
        if (hasDraft != other.hasDraft) return false
        if (hasMoreThreads != other.hasMoreThreads) return false
        if (linkedArticleIds != other.linkedArticleIds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subject.hashCode()
        // Each step multiplies the running value by 31 and adds the next field's hash. Equal
        // objects hash equally because equals compares the same six fields.
        result = 31 * result + threadInfo.hashCode()
        result = 31 * result + threads.hashCode()
        // A Boolean adds 1 for true and 0 for false.
        result = 31 * result + (if (hasDraft) 1 else 0)
        result = 31 * result + (if (hasMoreThreads) 1 else 0)
        result = 31 * result + linkedArticleIds.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConversationUi(" +
                "subject=$subject, " +
                "threadInfo=$threadInfo, " +
                "threads=$threads, " +
                "hasDraft=$hasDraft, " +
                "hasMoreThreads=$hasMoreThreads, " +
                "linkedArticleIds=$linkedArticleIds" +
                ")"
    }
}
