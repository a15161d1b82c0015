/*
 * Sets up a signed-in user for tests that need one. It signs up through the app's own repository,
 * opens the app, restarts it, or acts as a second device by calling the server's API directly with
 * the account's token. get reads the global Koin graph, so every helper here needs the Application
 * to have started Koin first. relaunch stops Koin and runs onCreate again to make a fresh graph.
 */
package com.pelraren

import com.pelraren.repo.LoginRepository
import com.pelraren.repo.toApiDate
import com.pelraren.storage.AccountStorage
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.joda.time.LocalDate
import org.junit.Assert.assertNull
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A signed-in user for the live-update, widget and promo tests (call AppRun.server from @BeforeClass). */
object SignedIn {
    /**
     * Resolves from the global Koin context and fails if Koin is stopped.
     */
    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** A new account, signed up through the app's own LoginRepository; returns its email. */
    fun signUp(): String {
        val email = "live${System.nanoTime()}@example.com"
        // The assertion passes only when the sign-up result carries no error.
        assertNull(runBlocking { get<LoginRepository>().signUp(email, "a-good-password") }.toErrorOrNull()?.get())
        // The workspace is stored after sign-up returns, so the helper waits for it before handing
        // back the email.
        AppRun.waitUntil("the account") { get<AccountStorage>().selectedWorkspace.value != null }
        return email
    }

    /** The launcher activity, handing the signed-in state on to LoggedInActivity (the to-dos screen). */
    fun openApp(): LoggedInActivity {
        // MainActivity finds the stored sign-in and starts LoggedInActivity; its recorded intent
        // is used to build that activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return Robolectric.buildActivity(LoggedInActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** A new process start: the Application's onCreate again, with what it stored. */
    fun relaunch() {
        // Koin has to be stopped first, because starting it while a global context is still
        // running fails.
        stopKoin()
        RuntimeEnvironment.getApplication().onCreate()
    }

    /** Another device of the same account: a plain HTTP call to the stand-in's API with the account's token. */
    fun otherDevice(method: String, path: String, json: String? = null, auth: String? = get<AccountStorage>().bearerAuth): String {
        val request = Request.Builder().url("${AppRun.server.url()}/api/$path")
            .header("Authorization", auth!!)
            .method(method, json?.toRequestBody("application/json".toMediaType()))
            .build()
        OkHttpClient().newCall(request).execute().use {
            check(it.isSuccessful) { "$method $path: ${it.code}" }
            return it.body!!.string()
        }
    }

    /** The signed-in workspace's path prefix for [otherDevice]. */
    fun workspace() = "workspaces/${get<AccountStorage>().workspaceId}"

    /** A to-do made on [day] by [otherDevice]. */
    fun createOnOtherDevice(text: String, day: LocalDate = LocalDate.now(), auth: String? = get<AccountStorage>().bearerAuth) =
        otherDevice("POST", "${workspace()}/todos", """{"text":"$text","current_date":"${day.toApiDate()}"}""", auth)
}
