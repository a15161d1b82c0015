/*
 * Orders dotted version strings by comparing their parts as integers, so "5.10.0" comes after
 * "5.9.1", where a text comparison would put it first.
 */
package com.melvinia.beacon.internal.core.model

/**
 * A dotted version such as "5.1.2", compared part by part as numbers.
 */
data class SdkVersion(val value: String) : Comparable<SdkVersion> {

    override fun compareTo(other: SdkVersion): Int {
        val mine = parts()
        val theirs = other.parts()
        // Missing parts count as 0, so "5.1" equals "5.1.0". A part such as "1a" also reads as 0.
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val diff = mine.getOrElse(i) { 0 }.compareTo(theirs.getOrElse(i) { 0 })
            if (diff != 0) return diff.coerceIn(-1, 1)
        }
        return 0
    }

    private fun parts() = value.split(".").map { it.toIntOrNull() ?: 0 }

    companion object {
        val DEFAULT = SdkVersion("0.0.0")
    }
}
