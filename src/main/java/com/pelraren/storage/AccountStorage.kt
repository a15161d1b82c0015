package com.pelraren.storage

import androidx.lifecycle.LiveData
import com.pelraren.api.model.PelraRenAccount
import com.pelraren.api.model.Workspace

interface AccountStorage {

    fun selectWorkspace(workspace: Workspace)

    /**
     * afterRefresh receives the refreshed account and defaults to a no-op.
     */
    fun refreshAccount(isStartup: Boolean, afterRefresh: (PelraRenAccount) -> Unit = {})

    fun storeAccount(account: PelraRenAccount)

    fun logOut()

    fun isLoggedIn(): Boolean
    fun storeToken(accountToken: String, refreshToken: String)
    fun storeWorkspace(workspace: Workspace)

    fun getAccount(): LiveData<PelraRenAccount?>
    fun getSelectedWorkspace(): LiveData<Workspace?>

    /**
     * Nullable: callers must handle the case where no token is stored.
     */
    fun getBearerAuth(): String?
    fun getAccountToken(): String?
    fun getRefreshToken(): String?
    fun getWorkspaceId(): Long?
}
