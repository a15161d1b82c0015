/*
 * Holds one message thread for display; Parcelize can generate its Parcelable code because Author
 * is itself Parcelable.
 */
package conversation.model

import android.os.Parcelable
import com.melvinia.beacon.internal.domain.model.BeaconAttachment
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ThreadUi(
    val id: String,
    val body: String,
    val author: Author,
    val createdAt: String,
    val attachments: List<BeaconAttachment>,
    val customerViewed: Boolean,
    val lastMessage: Boolean = false
) : Parcelable {
    override fun toString(): String {
        return "BeaconThreadUi(" +
                "id=$id, " +
                "body=$body, " +
                "author=$author, " +
                "createdAt=$createdAt, " +
                "attachments=$attachments, " +
                "customerViewed=$customerViewed, " +
                "isLastMessage=$lastMessage" +
                ")"
    }
}
