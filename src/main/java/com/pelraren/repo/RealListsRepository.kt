/*
 * Keeps one observable list-set cache per workspace and reloads it in the background after each
 * list change. Reads go through getListSets, which returns the cached LiveData at once and starts
 * a fetch on an IO coroutine. Create, edit, reposition and delete calls pass through
 * exceptionMapper.tryService, wrapped in tokenRefresher.tryAuthenticatedService. Their handlers
 * refresh the workspace only if getListSets has cached it, so changes reach observers through the
 * same LiveData. clearCaches drops every entry, and later changes refresh nothing until
 * getListSets is called again.
 */
package com.pelraren.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelraren.api.Environment
import com.pelraren.api.PelraRenApi
import com.pelraren.api.model.CreateListRequest
import com.pelraren.api.model.ListSet
import com.pelraren.storage.AccountStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RealListsRepository(
    internal val api: PelraRenApi,
    internal val accountStorage: AccountStorage,
    environment: Environment,
    private val exceptionMapper: ServiceExceptionMapper
) : ListsRepository {

    /**
     * Keyed by workspace id, so repeated getListSets calls for one workspace share one LiveData
     * and its observers.
     */
    private val listSetsCache: MutableMap<Long, MutableLiveData<List<ListSet>>> =
        mutableMapOf()

    private val tokenRefresher = TokenRefresher(accountStorage, api, environment)

    /**
     * This scope is not tied to any caller's lifecycle, so launched fetches keep running after the
     * caller goes away.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun getListSets(workspaceId: Long): LiveData<List<ListSet>> {
        // A new entry starts as an empty list, so observers see empty until the first fetch fills
        // it; a cache hit still starts a new fetch.
        val listSetsLiveData = listSetsCache.getOrPut(workspaceId) {
            MutableLiveData<List<ListSet>>(emptyList())
        }

        coroutineScope.launch {
            updateLists(workspaceId, listSetsLiveData)
        }

        return listSetsLiveData
    }

    override fun clearCaches() {
        listSetsCache.clear()
    }

    private suspend fun updateLists(
        workspaceId: Long,
        liveData: MutableLiveData<List<ListSet>>
    ) {
        // The tryService result is dropped; the fetched lists reach observers only through
        // UpdateListsResponseHandler, which wraps the target LiveData.
        exceptionMapper.tryService(
            defaultError = "error fetching lists",
            call = { api.getListSets(workspaceId, accountStorage.bearerAuth) },
            handler = UpdateListsResponseHandler(liveData)
        )
    }

    // Refreshes the cached list sets only if this workspace is already being observed
    private fun updateListsInternal(workspaceId: Long) {
        val listSetsLiveData = listSetsCache[workspaceId]

        if (listSetsLiveData != null) {
            coroutineScope.launch {
                updateLists(workspaceId, listSetsLiveData)
            }
        }
    }

    override suspend fun createList(
        workspaceId: Long,
        listSetId: Long,
        name: String
    ): ServiceResponse<Unit> {
        return exceptionMapper.tryService(
            defaultError = "Failed to create list",
            call = {
                tokenRefresher.tryAuthenticatedService {
                    api.createList(workspaceId, listSetId, CreateListRequest(name), accountStorage.bearerAuth)
                }
            },
            handler = {
                updateListsInternal(workspaceId)
            }
        )
    }

    override suspend fun editList(
        workspaceId: Long,
        listSetId: Long,
        listId: Long,
        name: String
    ): ServiceResponse<Unit> {
        return exceptionMapper.tryService(
            defaultError = "Failed to edit list",
            call = { tokenRefresher.tryAuthenticatedService(
                EditListCall(this@RealListsRepository, workspaceId, listSetId, listId, name)
            ) },
            handler = {
                updateListsInternal(workspaceId)
            }
        )
    }

    override suspend fun repositionList(
        workspaceId: Long,
        listSetId: Long,
        listId: Long,
        newListSetId: Long?,
        position: Int
    ): ServiceResponse<Unit> {
        return exceptionMapper.tryService(
            defaultError = "Failed to edit list",
            call = { tokenRefresher.tryAuthenticatedService(
                RepositionListCall(
                    this@RealListsRepository,
                    workspaceId,
                    listSetId,
                    listId,
                    position,
                    newListSetId
                )
            ) },
            handler = {
                updateListsInternal(workspaceId)
            }
        )
    }

    override suspend fun deleteList(
        workspaceId: Long,
        listSetId: Long,
        listId: Long
    ): ServiceResponse<Unit> {
        return exceptionMapper.tryService(
            defaultError = "Failed to delete list",
            call = { tokenRefresher.tryAuthenticatedService(
                DeleteListCall(this@RealListsRepository, workspaceId, listSetId, listId)
            ) },
            handler = { _: Unit? ->
                updateListsInternal(workspaceId)
            }
        )
    }
}
