/*
 * Workspace record that Moshi fills from explicitly named snake_case JSON keys. A companion
 * default instance stands in with -1 ids, and colorTheme is derived from customColor on first
 * access.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json
import com.pelraren.view.ColorTheme
import com.pelraren.view.getTheme

data class Workspace(
    @Json(name = "created_at")
    val createdAt: String,
    @Json(name = "custom_color")
    val customColor: String,
    @Json(name = "id")
    val id: Long,
    @Json(name = "include_fun")
    val includeFun: Boolean,
    @Json(name = "last_digest_date")
    val lastDigestDate: String?,
    @Json(name = "position")
    val position: Long,
    @Json(name = "send_digest_at")
    val sendDigestAt: String?,
    @Json(name = "title")
    val title: String,
    @Json(name = "user_id")
    val userId: Long,
    @Json(name = "via_email")
    val viaEmail: Boolean
) {
    companion object {
        /**
         * Shared placeholder with id and userId -1, an empty title and null digest fields; its
         * theme comes from customColor ED0C00.
         */
        val default = Workspace(
            createdAt = "2020-11-19T02:52:06.593031+00:00",
            customColor = "ED0C00",
            id = -1,
            includeFun = false,
            lastDigestDate = null,
            position = 0,
            sendDigestAt = null,
            title = "",
            userId = -1,
            viaEmail = false
        )
    }

    /**
     * Calls getTheme once, on first read, and caches the result; being outside the constructor, it
     * is left out of equals, hashCode and copy.
     */
    val colorTheme: ColorTheme by lazy { getTheme(customColor) }
}
