package com.elroren

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The chat's first send asks the signed-in account to confirm the AI privacy notice, which the root's host shows. */
@RunWith(RobolectricTestRunner::class)
class AiPrivacyNoticeTest {
    @Test
    fun aFirstSendShowsTheAiPrivacyNotice() {
        withSharedTextConversation("明天的会议纪要") { screen ->
            assertTrue(screen.texts().toString(), screen.tap("发送"))
            val end = System.currentTimeMillis() + 20_000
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
