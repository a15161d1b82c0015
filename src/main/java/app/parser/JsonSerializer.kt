/*
 * Reading works from a string or an okio BufferedSource, and toJson accepts null.
 */
package app.parser

import okio.BufferedSource

/**
 * Reads and writes one type as JSON.
 */
interface JsonSerializer {
    fun fromJson(json: String): Any?
    fun fromSource(source: BufferedSource): Any?
    fun toJson(o: Any?): String
}
