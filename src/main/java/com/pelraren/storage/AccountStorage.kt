/*
 * Contract for the signed-in account, its tokens and selected workspace; account and workspace are
 * observable as LiveData, while tokens and the workspace id are plain nullable reads.
 */
package com.pelraren.storage

import androidx.lifecycle.LiveData
import com.pelraren.api.model.PelraRenAccount
import com.pelraren.api.model.Workspace

interface AccountStorage {

    fun selectWorkspace(workspace: Workspace)

    /**
     * afterRefresh defaults to a no-op, so callers may omit it.
     */
    fun refreshAccount(isStartup: Boolean, afterRefresh: (PelraRenAccount) -> Unit = {})

    fun storeAccount(account: PelraRenAccount)

    fun logOut()

    val isLoggedIn: Boolean
    fun storeToken(accountToken: String, refreshToken: String)
    fun storeWorkspace(workspace: Workspace)

    val account: LiveData<PelraRenAccount?>
    val selectedWorkspace: LiveData<Workspace?>

    val bearerAuth: String?
    val accountToken: String?
    val refreshToken: String?
    val workspaceId: Long?
}
