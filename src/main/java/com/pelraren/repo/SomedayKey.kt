/*
 * A data class used as a key that pairs a workspace id with a list id; equality and hashing use
 * both ids.
 */
package com.pelraren.repo

internal data class SomedayKey(val workspaceId: Long, val listId: Long)
