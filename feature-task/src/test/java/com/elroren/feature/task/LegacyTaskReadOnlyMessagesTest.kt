/*
 * Renders LegacyTaskReadOnlyMessages for one user question and one assistant answer in a
 * Robolectric activity, then reads the Compose semantics trees directly. It checks which texts
 * appear and in what order, and that tapping a file name reaches onFileClick. The markdown
 * capability is replaced with plain Text, so markdown content shows up as ordinary text nodes.
 * nodes() gathers every node depth-first from each Compose root, texts() flattens their text in
 * that order, and click() fires the nearest clickable node.
 */
package com.elroren.feature.task

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.elroren.domain.task.TaskActionValue
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskMessageAction
import com.elroren.domain.task.TaskMessageRole
import com.elroren.domain.task.TaskMessageStep
import com.elroren.domain.task.TaskMessageSuggestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegacyTaskReadOnlyMessagesTest {

    @Test
    fun showsQueryActionsAndReplyInOrderWithoutSuggestionsAndOpensFiles() {
        // The same object is attached to the question and passed as taskFiles, and the click
        // assertion compares against it by equality.
        val report = TaskFile(id = "f1", name = "周报.md", url = "https://files.example/f1", uri = "f1")
        // A user message with text and the file, then an assistant message with empty content. The
        // assistant's single finished step holds a thinking action and a reply action, and the
        // message also carries one suggestion.
        val messages = listOf(
            TaskDetailMessage(id = "q", role = TaskMessageRole.User, content = "帮我写周报", files = listOf(report)),
            TaskDetailMessage(
                id = "a",
                role = TaskMessageRole.Assistant,
                content = "",
                actionSteps = listOf(
                    TaskMessageStep("s", finished = true, actions = listOf(action("t", "thinking"), action("r", "reply", "周报已写好"))),
                ),
                suggestions = listOf(TaskMessageSuggestion("再改短一点", "text", "")),
            ),
        )
        // Every file handed to onFileClick is recorded here.
        val opened = mutableListOf<TaskFile>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The selectable wrapper just renders its content, and content draws the text in plain
            // Text with the given modifier and color, ignoring the remaining parameters.
            CompositionLocalProvider(
                LocalTaskMarkdownUiCapability provides TaskMarkdownUiCapability(
                    selectable = { _, _, _, _, _, _, content -> content() },
                    content = { text, color, modifier, _, _, _, _, _ -> Text(text, modifier, color) },
                ),
            ) {
                LegacyTaskReadOnlyMessages(
                    messages = messages,
                    taskId = "task",
                    taskFiles = listOf(report),
                    icons = rememberTaskDetailIcons(),
                    onFileClick = { opened += it },
                    onListFileClick = { _, _ -> },
                )
            }
        }
        // Drains the main looper so composition has settled before the trees are read.
        idle()

        // The thinking group takes its type's default title; the read-only view refuses suggestions.
        assertEquals(listOf("内容由AI生成", "周报.md", "帮我写周报", "正在思考", "周报已写好"), texts(activity))
        // Membership over all collected texts, so the suggestion must be absent everywhere, not
        // only from the ordered list above.
        assertFalse("再改短一点" in texts(activity))

        // The ordered list shows the file name on exactly one node, so the click targets that
        // entry.
        click(activity, "周报.md")
        // The tap must deliver exactly that file, once.
        assertEquals(listOf(report), opened)
    }

    /**
     * The id doubles as sortId, and only type and content vary; every other field is blank or
     * empty.
     */
    private fun action(id: String, type: String, content: String = "") = TaskMessageAction(
        id = id, sortId = id, type = type, actionType = "", operationType = "", targetActionId = "",
        showStrategy = "", icon = "", title = "", content = content, rawContent = "", rawResult = "",
        toolUse = TaskActionValue.ObjectValue(emptyMap()), toolResult = TaskActionValue.ObjectValue(emptyMap()),
        files = emptyList(),
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Parents come before children, and roots are visited in view order; the text-order assertion
     * depends on this traversal.
     */
    private fun nodes(activity: ComponentActivity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::collect)
        }
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        return nodes
    }

    /**
     * A node may hold several text entries; all are returned, or none when it has no Text
     * property.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(activity: ComponentActivity): List<String> = nodes(activity).flatMap { it.texts() }

    private fun click(activity: ComponentActivity, text: String) {
        // first throws when no node carries the text, failing the test.
        val node = nodes(activity).first { text in it.texts() }
        // Climbs from the matched node through its parents to the first one with an OnClick
        // action, then invokes it.
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * A ViewRootForTest is returned as is; view groups are searched child by child, and other
     * views add nothing.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }
}
