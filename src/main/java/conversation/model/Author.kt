/*
 * Tells who wrote a thread message: the bot, an anonymous user, or a customer with initials and an
 * optional name and image. Bot and Anonymous are singletons with hand-written Parcelable code,
 * while Parcelize generates the code for Customer.
 */
package conversation.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

internal sealed class Author : Parcelable {

    object Bot : Author() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a one-int marker that createFromParcel reads and discards before returning
            // this same singleton, so an unparceled value stays identical to Bot.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Bot> {
            override fun createFromParcel(parcel: Parcel): Bot {
                parcel.readInt()
                return Bot
            }

            override fun newArray(size: Int): Array<Bot?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Anonymous : Author() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Anonymous> {
            override fun createFromParcel(parcel: Parcel): Anonymous {
                // Returning the existing object rather than a new one keeps identity checks
                // against Anonymous true after unparceling.
                parcel.readInt()
                return Anonymous
            }

            override fun newArray(size: Int): Array<Anonymous?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Parcelize
    data class Customer(
        val initials: String,
        val name: String?,
        val image: String?
    ) : Author()
}
