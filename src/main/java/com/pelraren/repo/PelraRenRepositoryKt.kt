/*
 * Converts between yyyy-MM-dd date strings and Joda LocalDate, and clamps list positions.
 */
@file:JvmName("PelraRenRepositoryKt")

package com.pelraren.repo

import org.joda.time.LocalDate

fun String.toLocalDate(): LocalDate = LocalDate.parse(this)

fun LocalDate.toApiDate(): String = toString("yyyy-MM-dd")

/**
 * Clamps only the upper end: position 7 on a 3-item list gives 3, while negative positions pass
 * through unchanged.
 */
internal fun getBoundedPosition(position: Int, list: List<Any>) =
    if (position > list.size) list.size else position
