/*
 * Defines the list operations within a workspace and its list sets: list sets are read as
 * observable LiveData, while each list change is a suspend call whose outcome comes back as a
 * ServiceResponse.
 */
package com.pelraren.repo

import androidx.lifecycle.LiveData
import com.pelraren.api.model.ListSet

/**
 * Репозиторий списков и группирующих list sets в пределах воркспейса.
 */
interface ListsRepository {
    /** List set-ы воркспейса. */
    fun getListSets(workspaceId: Long): LiveData<List<ListSet>>

    suspend fun createList(workspaceId: Long, listSetId: Long, name: String): ServiceResponse<Unit>
    suspend fun editList(workspaceId: Long, listSetId: Long, listId: Long, name: String): ServiceResponse<Unit>
    suspend fun deleteList(workspaceId: Long, listSetId: Long, listId: Long): ServiceResponse<Unit>
    /**
     * Besides the list's current listSetId, takes a nullable newListSetId and a target position.
     */
    suspend fun repositionList(workspaceId: Long, listSetId: Long, listId: Long, newListSetId: Long?, position: Int): ServiceResponse<Unit>

    fun clearCaches()
}
