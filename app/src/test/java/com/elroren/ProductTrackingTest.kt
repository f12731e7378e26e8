package com.elroren

import com.bytedance.applog.AppLog
import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The product tracking follows the app into the foreground: a start reports its cold launch on the page it lands on. */
@RunWith(RobolectricTestRunner::class)
class ProductTrackingTest {
    @Test
    fun aStartReportsItsColdLaunch() {
        withConsentedStart {
            val screen = AppScreen.open(AppScreen.intent(), 500)
            val end = System.currentTimeMillis() + 20_000
            while (launches().isEmpty() && System.currentTimeMillis() < end) {
                AppLog.flushAsync()
                screen.settle(250)
            }
            assertTrue(launches().toString(), launches().any { "\"launch_type\":\"cold_start\"" in it })
        }
    }

    /** The app launch events AppLog's flush has written out. */
    private fun launches(): List<String> = ShadowLog.getLogsForTag("AppLog").map { it.msg }.filter { "app_launch_action" in it }
}
