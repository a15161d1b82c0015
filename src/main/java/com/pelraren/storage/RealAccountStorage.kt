/*
 * Keeps the signed-in account's tokens and selected workspace id in private SharedPreferences, and
 * caches the last fetched account as JSON in a private directory, exposing account and workspace
 * state as LiveData. refreshAccount can first restore the cached account from disk, then fetches a
 * fresh one on an IO coroutine through the token refresher and passes it to storeAccount.
 * storeAccount updates the LiveData, the workspace selection, the cached file and the analytics
 * identities. logOut clears tokens, files, prefs and LiveData. LiveData is read with value but
 * written with postValue, so a value just posted may not show up in the next read.
 */
package com.pelraren.storage

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.common.extensions.or
import com.squareup.moshi.Moshi
import com.pelraren.Analytics
import com.pelraren.api.Environment
import com.pelraren.api.PelraRenApi
import com.pelraren.api.model.GetAccountResponse
import com.pelraren.api.model.PelraRenAccount
import com.pelraren.api.model.Workspace
import com.pelraren.repo.ServiceExceptionMapper
import com.pelraren.repo.TokenRefresher
import com.pelraren.view.redTheme
import com.pelraren.widget.WidgetUpdater
import io.sentry.Sentry
import io.sentry.protocol.User
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class RealAccountStorage(
  context: Context,
  private val moshi: Moshi,
  internal val api: PelraRenApi,
  private val exceptionMapper: ServiceExceptionMapper,
  environment: Environment,
  private val widgetUpdater: WidgetUpdater
) : AccountStorage {

  private val prefs: SharedPreferences = context.getSharedPreferences("AccountStorage", MODE_PRIVATE)
  /**
   * Created on construction; logOut deletes and recreates it, so the account file path always has
   * a parent directory.
   */
  private val accountStorage = context.getDir("acct", MODE_PRIVATE).apply { mkdirs() }
  private val accountFile: File
    get() = File(accountStorage, "account.json")

  internal val tokenRefresher = TokenRefresher(this, api, environment)
  private val coroutineScope = CoroutineScope(Dispatchers.IO)

  override val accountToken
    get() = prefs.getString(KEY_ACCOUNT_TOKEN, null)

  /**
   * The account token is written with commit(), which blocks and reports failure to Sentry; the
   * refresh token and workspace id use apply(), which is asynchronous and reports nothing.
   */
  private fun setAccountToken(value: String?) {
    if (value == null) {
      if (!prefs.edit().remove(KEY_ACCOUNT_TOKEN).commit()) {
        Sentry.captureException(TokenStorageException("failed to write null to " +
            "token storage"))
      }
    } else if (!prefs.edit().putString(KEY_ACCOUNT_TOKEN, value).commit()) {
      Sentry.captureException(TokenStorageException("failed to write value to token " +
          "storage"))
    }
  }

  override val refreshToken
    get() = prefs.getString(KEY_REFRESH_TOKEN, null)

  private fun setRefreshToken(value: String?) = if (value == null) {
    prefs.edit().remove(KEY_REFRESH_TOKEN).apply()
  } else {
    prefs.edit().putString(KEY_REFRESH_TOKEN, value).apply()
  }

  /**
   * With no stored token this yields the literal "Bearer null".
   */
  override val bearerAuth
    get() = "Bearer $accountToken"

  /**
   * Returns 0 when no workspace id has been stored.
   */
  override val workspaceId
    get() = prefs.getLong(KEY_WORKSPACE_ID, 0)

  private fun setWorkspaceId(value: Long?) = if (value == null) {
    prefs.edit().remove(KEY_WORKSPACE_ID).apply()
  } else {
    prefs.edit().putLong(KEY_WORKSPACE_ID, value).apply()
    // Looks the id up in the current workspace list, which can still be the old list when called
    // from storeAccount before the new list is posted, so storeAccount posts the selected
    // workspace again itself.
    val workspace = internalWorkspaces.value?.find { it.id == workspaceId }
    if (workspace == null) {
      Timber.w("attempted to select workspace with unknown id $workspaceId")
    } else {
      internalSelectedWorkspace.postValue(workspace)
    }
  }

  private val internalAccount = MutableLiveData<PelraRenAccount?>()
  override val account = internalAccount as LiveData<PelraRenAccount?>

  private val internalSelectedWorkspace = MutableLiveData<Workspace?>()
  override val selectedWorkspace = internalSelectedWorkspace as LiveData<Workspace?>

  private val internalWorkspaces = MutableLiveData<List<Workspace>?>()

  /**
   * Only checks that the key exists, so any stored token, even an empty one, counts as logged in.
   */
  override val isLoggedIn: Boolean
    get() = prefs.contains(KEY_ACCOUNT_TOKEN)

  override fun refreshAccount(
    isStartup: Boolean,
    afterRefresh: (PelraRenAccount) -> Unit
  ) {
    // When logged out nothing is fetched and afterRefresh is never called.
    if (!isLoggedIn) return

    // On startup the cached account is shown at once; if the file is missing or unreadable,
    // readFile gives null, which clears the analytics user and posts null.
    if (isStartup) {
      val account = readFile(accountFile, PelraRenAccount::class.java)
      setAnalyticsUser(account)
      internalAccount.postValue(account)

      val workspaces = account?.workspaces
      internalWorkspaces.postValue(workspaces)
      internalSelectedWorkspace.postValue(workspaces?.find { it.id == workspaceId })
    }

    coroutineScope.launch {
      exceptionMapper.tryService(
          "error fetching account",
          {
            tokenRefresher.tryAuthenticatedService { api.getAccount(bearerAuth) }
          },
          { result: GetAccountResponse? ->
            val account = result!!.account
            storeAccount(account)
            afterRefresh(account)
          }
      )
    }
  }

  override fun storeToken(accountToken: String, refreshToken: String) {
    setAccountToken(accountToken)
    setRefreshToken(refreshToken)
  }

  /**
   * If the stored id is absent, the first workspace is selected: with workspaceId 5 and workspaces
   * [3, 7], id 3 is stored and workspace 3 is posted.
   */
  override fun storeAccount(account: PelraRenAccount) {
    setAnalyticsUser(account)

    val oldAccount = internalAccount.value
    internalAccount.postValue(account)

    // A null list means the response carried no workspaces, unlike an empty list.
    if (account.workspaces != null) {
      if (workspaceId !in account.workspaces.map { it.id }) {
        setWorkspaceId(account.workspaces.first().id)
      }
      internalWorkspaces.postValue(account.workspaces)
      // Falls back to the first workspace when the lookup finds no match.
      internalSelectedWorkspace.postValue(account.workspaces.find { it.id == workspaceId } ?:
          account.workspaces.firstOrNull())
      accountFile.writeText(moshi.adapter(PelraRenAccount::class.java).toJson(account))
    } else {
      // Without workspaces, keep the previously known workspace list in the stored file.
      // The workspace LiveData is left unchanged.
      accountFile.writeText(moshi.adapter(PelraRenAccount::class.java)
          .toJson(account.copy(workspaces = oldAccount?.workspaces)))
    }
  }

  override fun selectWorkspace(workspace: Workspace) = setWorkspaceId(workspace.id)

  /**
   * Does nothing until an account is loaded; a workspace whose id is not in the list is not added,
   * and a null list stays null, so storeAccount keeps the old list on disk.
   */
  override fun storeWorkspace(workspace: Workspace) {
    // Update an existing workspace inside the account object and set it as the new account.
    val account = internalAccount.value ?: return
    val workspaces = account.workspaces?.map {
      if (it.id == workspace.id) workspace else it
    }
    storeAccount(account.copy(workspaces = workspaces))
  }

  /**
   * A null account clears the Sentry and Analytics users; Beacon is only updated for a non-null
   * account.
   */
  private fun setAnalyticsUser(account: PelraRenAccount?) {
    val sentryUser = if (account == null) null else User().apply {
      id = account.id.toString()
    }
    Sentry.setUser(sentryUser)

    Analytics.setUserId(userId = account?.id?.toString(), userEmail = account?.email)

    if (account != null) {
      Beacon.identify(account.email)
      // Uses the first workspace's custom color, or the theme swatch when there is none, prefixed
      // with "#".
      val swatch = "#${account.workspaces?.firstOrNull()?.customColor ?: redTheme.swatch}"
      // True only when a subscription exists and is not expired.
      val hasSubscription = account.subscription?.isExpired == false
      Beacon.setConfigOverrides(BeaconConfigOverrides(null, hasSubscription, null, null, swatch))
      Beacon.addAttributeWithKey("subscription", account.plan.or(""))
      Beacon.setSessionAttributes(
          mapOf(
              "Platform" to "Android",
              "App version" to "1.19.0"
          )
      )
    }
  }

  override fun logOut() {
    internalAccount.postValue(null)
    internalSelectedWorkspace.postValue(null)
    setAccountToken(null)
    setWorkspaceId(null)
    accountStorage.deleteRecursively()
    accountStorage.mkdirs()
    prefs.edit().clear().apply()
    setAnalyticsUser(null)
    widgetUpdater.updateWidgetTodos(emptyList(), silent = false)
  }

  /**
   * Returns null both for a missing file and for any read or parse exception, which is logged.
   */
  private fun <T> readFile(file: File, clazz: Class<T>): T? =
    if (!file.isFile) null else try {
      val json = file.readText()
      val fromJson = moshi.adapter(clazz).fromJson(json)
      fromJson
    } catch (ex: Exception) {
      Timber.e(ex)
      null
    }

  companion object {
    private const val KEY_ACCOUNT_TOKEN = "accountToken"
    private const val KEY_REFRESH_TOKEN = "refreshToken"
    private const val KEY_WORKSPACE_ID = "workspaceId"
  }
}
