/*
 * Serves a one-minute meeting with one marker and a sixty-line transcript, opens the minute's 转写记录
 * tab and checks that the next-marker control scrolls to the last line.
 */
package com.elroren

import com.elroren.feature.listening.listeningMinuteRoute
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A minute's transcript with a marked line shows the marker navigation, whose next scrolls to that line. */
@RunWith(RobolectricTestRunner::class)
class ListeningMinuteMarkersTest {
    @Test
    fun nextMarkerScrollsToTheMarkedLine() {
        val meeting = """{"code":0,"data":{"meeting":{"meeting_id":"7001","status":3,"post_status":5,"started_at_ms":"1000000",""" +
            """"ended_at_ms":"1060000","transcript_url":"minute/transcript","markers":[{"time_ms":"1059500"}]}}}"""
        val transcript = (0 until 60).joinToString(",", "[", "]") {
            """{"text":"第${it + 1}句","start_ms":"${it * 1000}","end_ms":"${it * 1000 + 999}"}"""
        }
        val answers = mapOf("api/coze_claw/listen/get_meeting" to meeting, "minute/transcript" to transcript)
        withConsentedStart(answers = answers) {
            val screen = assertOpensShowing("转写记录", listeningMinuteRoute(minuteId = "m1", meetingId = "7001"))
            screen.tap("转写记录")
            screen.assertShows("第1句").assertShows("下一个重点标记")
            assertFalse(screen.texts().toString(), "第60句" in screen.texts())
            screen.tap("下一个重点标记")
            screen.assertShows("第60句")
        }
    }
}
