/*
 * Checks that the Android tracker hands every event on for upload, but writes a debug log line
 * only when debug logging is on. Robolectric's ShadowLog captures both the debug lines under
 * CozeKmpTracking and the upload lines under AppLog. The upload lines arrive asynchronously after
 * flush, so the test polls for them.
 */
package com.elroren.platform.android.tracker

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AndroidCozeTrackerTest {
    @Test
    fun `events go to analytics under the identified user and are logged only when asked`() = runBlocking {
        // Logging is off for this tracker, yet its event must still appear among the uploads
        // checked after flush.
        AndroidCozeTracker(debugLoggingEnabled = false).track("quiet_event", mapOf("k" to "v"))
        assertTrue(ShadowLog.getLogsForTag("CozeKmpTracking").isEmpty())

        val tracker = AndroidCozeTracker(debugLoggingEnabled = true)
        tracker.identify("user-7", mapOf("tenant" to "t1"))
        tracker.track("open_page", mapOf("page" to "home"))
        assertEquals(
            listOf("[sendLog] event=open_page params={\"page\":\"home\"}"),
            ShadowLog.getLogsForTag("CozeKmpTracking").map { it.msg },
        )

        tracker.flush()
        // Two upload lines are expected: quiet_event from the first tracker and open_page from the
        // second.
        val uploaded = waitForLogs("AppLog", count = 2)
        assertTrue(uploaded.any { it.contains("\"event\":\"quiet_event\"") })
        // user_unique_id and tenant come from the identify call, which ran before track.
        assertTrue(uploaded.any { it.contains("\"event\":\"open_page\"") && it.contains("\"user_unique_id\":\"user-7\"") && it.contains("\"tenant\":\"t1\"") })
    }

    /**
     * Polls every 20 ms for up to 5 seconds. On timeout it returns whatever lines exist, so the
     * assertions report any that are missing.
     */
    private fun waitForLogs(tag: String, count: Int): List<String> {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            val logs = ShadowLog.getLogsForTag(tag).map { it.msg }
            if (logs.size >= count) return logs
            Thread.sleep(20)
        }
        return ShadowLog.getLogsForTag(tag).map { it.msg }
    }
}
