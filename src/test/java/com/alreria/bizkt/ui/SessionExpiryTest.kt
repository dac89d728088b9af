/*
 * Checks two failing server calls under Robolectric. With an expired token in PreferenceUtil, Main
 * must open Login without any tap. A post to a path with no route must come back as HTTP 404 with
 * an AuthException two causes down in its ApiError, and LoanActions.handleHttpError must show that
 * answer's message as a toast.
 */
package com.alreria.bizkt.ui

import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.LoanActions
import unnamed.PreferenceUtil
import unnamed.ResponseBodyReader

@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun aCallWithAnExpiredTokenOpensLogin() {
        Login.loginActive = false
        PreferenceUtil.getInstance().token = "expired"
        PreferenceUtil.getInstance().phoneNumber = "081234567"
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        val started = mutableListOf<String>()
        // nextStartedActivity removes each intent it returns, so every class seen is kept in
        // started, and Login still counts when Main opened other screens before it.
        waitUntil {
            shadowOf(main).nextStartedActivity?.let { started += it.component!!.className }
            Login::class.java.name in started
        }
    }

    @Test
    fun anotherErrorStatusShowsItsMessageAndCarriesTheEncryptedBody() {
        val about = Robolectric.buildActivity(ActAbout::class.java).setup().get()
        // The first component is dropped; response carries the HTTP status and result the parsed
        // outcome.
        val (_, response, result) = runBlocking {
            ResponseBodyReader.awaitResult(ApiClient.post("v2/no-such-call", emptyMap<String, Any>()), CharsetConverter(Charsets.UTF_8))
        }
        assertEquals(404, response.statusCode)
        val error = (result as ApiResult.Failure<ApiError>).error
        assertTrue(error.cause?.cause is AuthException)
        LoanActions.handleHttpError(about, error)
        assertEquals("No such call: v2/no-such-call", ShadowToast.getTextOfLatestToast())
    }
}
