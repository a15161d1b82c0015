/*
 * Holds a chat author's identity and display data for the UI layer. Equality is value-based, so
 * two instances built from the same fields compare equal and hash alike. Serializable lets it
 * travel inside the serializable event UI models.
 */
package chat.ui

import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import java.io.Serializable

class AuthorUi(
    private val id: Long?,
    private val type: AuthorType,
    private val displayName: String?,
    private val initials: String?,
    private val photo: String?
) : Serializable {
    fun getDisplayName() = displayName

    fun getId() = id

    fun getPhoto() = photo

    /**
     * Never returns null: a missing initials value falls back to the literal "NA".
     */
    fun getInitials(): String {
        return initials ?: "NA"
    }

    fun isCustomer() = type == AuthorType.customer

    fun isSystem() = type == AuthorType.system

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthorUi) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (displayName != other.displayName) return false
        if (initials != other.initials) return false
        if (photo != other.photo) return false

        return true
    }

    override fun hashCode(): Int {
        // id is nullable, and Kotlin's hashCode on a null reference gives 0, which matches how the
        // other nullable fields are folded in.
        var result = id.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31 + (displayName?.hashCode() ?: 0)
        result = result * 31 + (initials?.hashCode() ?: 0)
        result = result * 31 + (photo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AuthorUi(id=$id, type=$type, displayName=$displayName, initials=$initials, photo=$photo)"
    }

    companion object {
        private val EMPTY = AuthorUi(0, AuthorType.agent, "", "", "")
    }
}
