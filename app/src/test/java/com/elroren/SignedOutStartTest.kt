package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A start while nobody is signed in stays on the login route, whatever route it names. */
@RunWith(RobolectricTestRunner::class)
class SignedOutStartTest {
    @Test
    fun aSignedOutStartWithARouteLandsOnLogin() {
        withConsentedStart(signedIn = false) {
            val screen = AppScreen.open(AppScreen.intent(route = "device/manage"), 3_000)
            assertTrue(screen.texts().toString(), "手机号登录" in screen.texts())
            // The route's page is neither the root nor opened over the login route.
            assertFalse(screen.texts().toString(), "暂无设备" in screen.texts())
        }
    }
}
