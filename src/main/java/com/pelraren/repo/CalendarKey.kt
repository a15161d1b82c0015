/*
 * Pairs a workspace id with a date string, compared and hashed by value.
 */
package com.pelraren.repo

internal data class CalendarKey(val workspaceId: Long, val date: String)
