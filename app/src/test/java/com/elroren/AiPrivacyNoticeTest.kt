package com.elroren

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.elroren.share.CreateTaskShareActivity
import com.elroren.start.AppScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The chat's first send asks the signed-in account to confirm the AI privacy notice, which the root's host shows. */
@RunWith(RobolectricTestRunner::class)
class AiPrivacyNoticeTest {
    @Test
    fun aFirstSendShowsTheAiPrivacyNotice() {
        val conversations = """{"code":0,"data":{"conversations":[{"session_id":"9001","claw_id":"8001","name":"默认对话"}]}}"""
        withConsentedStart(answers = mapOf("api/coze_claw/conversation/list" to conversations)) {
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "明天的会议纪要")
                .setClassName("com.elroren", CreateTaskShareActivity::class.java.name)
            val screen = AppScreen.open(shadowOf(AppScreen.open(share, 500).activity).nextStartedActivity, 500)
            val end = System.currentTimeMillis() + 20_000
            while ("明天的会议纪要" !in screen.texts() && System.currentTimeMillis() < end) screen.settle(250)
            assertTrue(screen.texts().toString(), screen.tap("发送"))
            while ("隐私与 AI 数据通知" !in dialogTexts() && System.currentTimeMillis() < end) screen.settle(250)
            assertTrue(dialogTexts().toString(), "隐私与 AI 数据通知" in dialogTexts())
        }
    }

    private fun dialogTexts(): List<String> {
        val window = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window ?: return emptyList()
        fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return views(window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { all(it.semanticsOwner.rootSemanticsNode) }
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }
}
