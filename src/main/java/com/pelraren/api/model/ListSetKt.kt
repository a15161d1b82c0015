@file:JvmName("ListSetKt")

package com.pelraren.api.model

/**
 * Returns null when no set contains the list, or when every set's lists are null or empty.
 */
fun List<ListSet>.getListSetId(listId: Long): Long? {
    // Id of the first list set that contains a list with the given id
    return this
        .find {
            // The emptiness check also guards against null lists before any() is called.
            it.lists?.isNotEmpty() == true
                    && it.lists.any { list -> list.id == listId }
        }
        ?.id
}
