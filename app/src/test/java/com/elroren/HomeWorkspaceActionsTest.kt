package com.elroren

import androidx.activity.ComponentActivity
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.feature.home.HomeViewModel
import com.elroren.launcher.CozeRoutes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home's view model renames, pins and archives a workspace and its conversation (its public calls; the first commit's home
 * draws no menu for them): each sends its call, and home's list, as the view model has it, changes with it.
 */
@RunWith(RobolectricTestRunner::class)
class HomeWorkspaceActionsTest {
    @Test
    fun workspaceActionsSendTheirCallsAndChangeHomesList() {
        val list = """{"code":0,"data":{"items":[{"object_type":1,"workspace":{"workspace_id":"31","name":"周报项目",
            "conversations":[{"session_id":"12","name":"周会","kind":2}]}}]}}"""
        withConsentedStart(answers = mapOf("api/bff/conversation/list_v35/is_project=true" to list)) { backend ->
            // Home's view model lives beside every route; the workspace is in its projects section only.
            val home = assertOpensShowing("新建扣子 Agent", CozeRoutes.NewAgent)
            val store = (home.activity as ComponentActivity).viewModelStore
            val model = store.keys().firstNotNullOf { store[it] as? HomeViewModel }
            fun workspace() = model.uiState.value.homeConversationSnapshot.projects
                .firstNotNullOfOrNull { (it as? HomeConversationEntry.Workspace)?.value }
            val end = System.currentTimeMillis() + 20_000
            while (workspace() == null && System.currentTimeMillis() < end) home.settle(500)
            home.settle(3_000) // the cached list shows first; the network's follows
            fun act(action: () -> Unit) = action().also { home.settle(1_500) }
            act { model.renameWorkspace(workspace()!!, "月报项目") }
            act { model.toggleWorkspacePin(workspace()!!) }
            val conversation = model.uiState.value.conversations.first { it.sessionId == "12" }
            act { model.renameWorkspaceChild(conversation, "周会纪要") }
            act { model.toggleWorkspaceChildPin(conversation) }
            val child = workspace()!!.conversations.single()
            assertEquals(listOf("月报项目", true, "周会纪要", true), listOf(workspace()!!.name, workspace()!!.isPinned, child.name, child.isPinned))
            act { model.archiveWorkspaceChild(conversation) }
            assertEquals(0, workspace()!!.conversations.size)
            act { model.archiveWorkspace(workspace()!!) }
            assertEquals(null, workspace())
            val calls = backend.requests().map { it.substringBefore(" ->") }
                .filter { "/workspace/" in it || "/session/update" in it || "/session/operate" in it }
            val (workspaceCall, sessionCall) = "POST /api/coze_claw/workspace/" to "POST /api/coze_claw/session/"
            assertEquals(
                listOf("update", "operate").map(workspaceCall::plus) + listOf("update", "update", "operate").map(sessionCall::plus) +
                    "${workspaceCall}operate",
                calls,
            )
        }
    }
}
