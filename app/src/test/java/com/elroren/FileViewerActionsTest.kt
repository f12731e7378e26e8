package com.elroren

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A markdown file opened in file-viewer as the chat's files panel opens it (from its session) shows the actions the
 * file action policy resolves: 目录 in the header, the rest under 更多. 复制 copies its text (已复制), 收藏 sends the
 * favourite request and then reads 删除收藏, and 目录 lists both headings.
 */
@RunWith(RobolectricTestRunner::class)
class FileViewerActionsTest {
    @Test
    fun aMarkdownFilesActionsRun() = withConsentedStart(answers = mapOf("files/notes.md" to NOTES)) { backend ->
        val fileUrl = Uri.encode("${backend.baseUrl()}/files/notes.md")
        val viewer = assertOpensShowing("目录", "file-viewer?fileUri=space%2Fnotes.md&fileName=notes.md&from=workspace-files&sessionId=9001&fileUrl=$fileUrl")
        assertTrue(viewer.tap("更多"))
        listOf("收藏", "导出", "复制", "引用到对话", "回到会话", "系统打开").forEach { viewer.assertShows(it) }
        assertTrue(viewer.tap("复制") && viewer.settleUntil { "已复制" in viewer.toasts })
        val clipboard = viewer.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(NOTES, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        assertTrue(viewer.settleUntil { "更多" in viewer.texts() && "复制" !in viewer.texts() } && viewer.tap("更多"))
        assertTrue(viewer.assertShows("收藏").tap("收藏"))
        assertTrue(backend.requests().toString(), viewer.settleUntil { backend.requests().any { "POST /api/coze_space/favorites/add -> 200" in it } })
        assertTrue(viewer.settleUntil { "已收藏" in viewer.toasts } && viewer.tap("更多"))
        viewer.assertShows("删除收藏")
        // 复制 again closes the sheet (the title bar has a 关闭 of its own).
        assertTrue(viewer.tap("复制") && viewer.settleUntil { "删除收藏" !in viewer.texts() })
        // The headings show in the page; 目录 lists each once more.
        val headings = listOf("第一节", "第二节")
        val shown = headings.map { heading -> viewer.texts().count { it == heading } }
        assertTrue(viewer.tap("目录"))
        assertTrue(viewer.texts().toString(), viewer.settleUntil { headings.indices.all { i -> viewer.texts().count { it == headings[i] } > shown[i] } })
    }
}

private const val NOTES = "# 周报\n\n## 第一节\n\n本周完成。\n\n## 第二节\n\n下周计划。\n"
