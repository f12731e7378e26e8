package com.elroren

import com.elroren.start.AppScreen
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A start while nobody is signed in stays on the login route, whatever route it names. */
@RunWith(RobolectricTestRunner::class)
class SignedOutStartTest {
    @Test
    fun aSignedOutStartWithARouteLandsOnLogin() {
        withConsentedStart(signedIn = false) {
            val screen = AppScreen.open(AppScreen.intent(route = "device/manage"), 500).assertShows("手机号登录")
            // The route's page is neither the root nor opened over the login route.
            assertFalse(screen.texts().toString(), "暂无设备" in screen.texts())
        }
    }
}
