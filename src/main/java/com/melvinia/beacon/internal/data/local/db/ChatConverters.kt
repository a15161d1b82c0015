/*
 * Room type converters for the chat tables; a null maps to null in both directions.
 */
package com.melvinia.beacon.internal.data.local.db

import android.net.Uri
import androidx.room.TypeConverter
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

/** Dates are stored as epoch milliseconds (so they sort), URIs as strings. */
class ChatConverters {
    @TypeConverter
    fun fromDate(value: OffsetDateTime?): Long? = value?.toInstant()?.toEpochMilli()

    /**
     * Dates always come back at UTC offset, so only the instant survives: 10:00+02:00 reads back
     * as 08:00Z.
     */
    @TypeConverter
    fun toDate(value: Long?): OffsetDateTime? =
        value?.let { OffsetDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC) }

    @TypeConverter
    fun fromUri(value: Uri?): String? = value?.toString()

    @TypeConverter
    fun toUri(value: String?): Uri? = value?.let { Uri.parse(it) }
}
