/*
 * Typed encode and decode contract; decoding may return null and can throw IOException on
 * unreadable input.
 */
package com.melvinia.common.json

import java.io.IOException
import okio.BufferedSource

interface JsonParserAdapter<T> {

    fun toJson(obj: T): String

    @Throws(IOException::class)
    fun fromJson(json: String): T?

    @Throws(IOException::class)
    fun fromJson(source: BufferedSource): T?
}
