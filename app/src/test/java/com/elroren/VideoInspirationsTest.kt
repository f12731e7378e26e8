package com.elroren

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A video project's empty conversation offers the backend's video templates under 试试这些灵感; a tapped one puts its prompt into the input. */
@RunWith(RobolectricTestRunner::class)
class VideoInspirationsTest {
    @Test
    fun emptyConversationOffersInspirations() = withConsentedStart(answers = mapOf(
        "api/coze_space/list_template" to
            """{"code":0,"data":{"templates":[{"template_id":"t1","web_template_conf":{"template_name":"城市夜景"},"query_template":"拍一段城市夜景延时"}]}}""",
    )) {
        val screen = assertOpensShowing("试试这些灵感", "video/project/9102").assertShows("城市夜景")
        assertTrue(screen.tap("城市夜景"))
        screen.assertShows("拍一段城市夜景延时")
    }
}
