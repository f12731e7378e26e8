package com.elroren

import android.content.Intent
import com.elroren.share.CreateTaskShareActivity
import com.elroren.start.AppScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A text shared to "create task" while an account is signed in opens the default conversation with the text. */
@RunWith(RobolectricTestRunner::class)
class SignedInShareTest {
    @Test
    fun aSharedTextOpensTheDefaultConversationWithIt() {
        val conversations = """{"code":0,"data":{"conversations":[{"session_id":"9001","claw_id":"8001","name":"默认对话"}]}}"""
        withConsentedStart(answers = mapOf("api/coze_claw/conversation/list" to conversations)) {
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "明天的会议纪要")
                .setClassName("com.elroren", CreateTaskShareActivity::class.java.name)
            val screen = AppScreen.open(shadowOf(AppScreen.open(share, 500).activity).nextStartedActivity, 500)
            screen.assertShows("明天的会议纪要")
        }
    }
}
