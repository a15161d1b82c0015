/*
 * Checks two layers of error handling. getErrorBody parses a Retrofit error response's JSON with
 * the app's Moshi. ServiceExceptionMapper.tryService turns a call's outcome into a
 * ServiceResponse, which the test folds into one string per case. The responses are built locally
 * with Response.error and Response.success, and the Moshi instance and the mapper come from the
 * running Koin graph.
 */
package com.pelraren.repo

import com.pelraren.AppRun
import com.pelraren.api.model.getErrorBody
import com.pelraren.api.model.message
import com.pelraren.upgrade.isUpgradeMessage
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** Error bodies (A5) and how a failed call becomes the message the screens show. */
@RunWith(RobolectricTestRunner::class)
class ErrorBodyTest {
    companion object {
        @BeforeClass @JvmStatic fun standIn() { AppRun.server }
    }

    /**
     * A getter, so each use asks the global Koin context that is current at that moment.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Builds a failed Retrofit response with the given status and a body typed as JSON, whatever
     * the body text actually is.
     */
    private fun error(code: Int, body: String) = Response.error<Unit>(code, body.toResponseBody("application/json".toMediaType()))

    @Test fun errorBodiesAreReadOrLeftForTheDefault() {
        val moshi = koin.get<com.squareup.moshi.Moshi>()
        // With several errors, isUpgradeMessage is true if any entry carries the upgrade code,
        // while message() gives the first entry's text, here first.
        val upgrade = error(400, """{"errors":[{"code":"other","message":"first"},{"code":"unsupported-api-version","message":"old"}]}""")
            .getErrorBody(moshi)!!
        assertTrue(upgrade.isUpgradeMessage)
        assertEquals("first", upgrade.message())
        // An empty errors list still parses to a body, just not an upgrade one, while a non-JSON
        // body yields null instead of an exception.
        assertFalse(error(400, """{"errors":[]}""").getErrorBody(moshi)!!.isUpgradeMessage)
        assertNull(error(502, "<html>Bad gateway</html>").getErrorBody(moshi))
    }

    @Test fun aFailedCallGivesTheServersMessageElseTheDefault() = runBlocking {
        val mapper = koin.get<ServiceExceptionMapper>()
        // Folds a failure to its message and code and a success to ok, so each case compares as
        // one string, and a missing code prints as null.
        val fold = { r: ServiceResponse<Unit> -> r.fold({ message, code -> "$message $code" }) { "ok" } }
        // A parsed error body supplies the message, giving Nope 422. An unparseable body falls
        // back to the default text but keeps 502. A thrown IOException gives the default with a
        // null code.
        assertEquals("Nope 422", fold(mapper.tryService("default", { error(422, """{"errors":[{"code":"x","message":"Nope"}]}""") }) { }))
        assertEquals("default 502", fold(mapper.tryService("default", { error(502, "<html/>") }) { }))
        assertEquals("default null", fold(mapper.tryService<Unit, Unit>("default", { throw java.io.IOException("offline") }) { }))
        assertEquals("ok", fold(mapper.tryService("default", { Response.success(Unit) }) { }))
    }
}
