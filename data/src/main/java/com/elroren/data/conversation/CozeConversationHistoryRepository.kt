/*
 * Pages through conversation history in three phases: sessions first, then long-term plans, then
 * ordinary tasks. Each returned cursor names the phase and offset for the next call, and a null
 * cursor ends the history. loadPage handles the session phase itself, resolving the agent id once
 * and carrying it in the cursor. It hands every other phase to loadTasks. delete sends sessions to
 * the claw API and every other kind to the task API. A failed response code, missing data or a
 * cursor that does not advance raises an exception.
 */
package com.elroren.data.conversation

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.SessionListSessionRequest
import com.elroren.api.claw.SessionOperateSessionRequest
import com.elroren.api.claw.SessionOperateSessionType
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.TaskDeleteCozeSpaceTaskRequest
import com.elroren.api.coze_space.TaskGetCozeSpaceTaskListRequest
import com.elroren.domain.conversation.ConversationHistoryCursor
import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.domain.conversation.ConversationHistoryKind
import com.elroren.domain.conversation.ConversationHistoryPage
import com.elroren.domain.conversation.ConversationHistoryPhase
import com.elroren.domain.conversation.ConversationHistoryRepository

public class CozeConversationHistoryRepository(
    private val clawApi: ClawApi,
    private val cozeSpaceApi: CozeSpaceApi,
) : ConversationHistoryRepository {
    /**
     * A null cursor starts at the session phase, and a Sessions cursor continues it.
     */
    override suspend fun loadPage(cursor: ConversationHistoryCursor?): ConversationHistoryPage {
        if (cursor != null && cursor.phase != ConversationHistoryPhase.Sessions) {
            return loadTasks(cursor)
        }

        // Reuses the agent id stored in a session cursor, so getUserClawInfo runs only on the
        // first page or when that id is blank.
        val agentId = cursor?.agentId?.takeIf { it.isNotBlank() } ?: run {
            val response = clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrThrow()
            // Claw responses carry a numeric code, and anything other than 0.0 is treated as
            // failure; the task API below compares strings instead.
            if (response.code != 0.0) error("History agent request failed")
            requireNotNull(response.data?.userClawInfo?.clawId?.takeIf { it.isNotBlank() }) {
                "History agent is missing"
            }
        }
        val sessionCursor = cursor?.offset.orEmpty()
        val response = clawApi.listSession(
            SessionListSessionRequest(
                clawId = agentId,
                limit = 20.0,
                offset = sessionCursor,
            ),
        ).getOrThrow()
        if (response.code != 0.0) error("History sessions request failed")
        val data = requireNotNull(response.data) { "History sessions response is missing" }
        val nextOffset = data.nextOffset?.takeIf { it.isNotBlank() }
        // Without this check, a server that echoes back the offset it was given would make the
        // caller request the same page forever.
        if (nextOffset != null && nextOffset == cursor?.offset) {
            error("History sessions cursor did not advance")
        }
        // Sessions with a missing or blank id are dropped. A missing name gets a default title, an
        // unparsable createTime becomes 0, and a negative unread count is clamped to 0.
        val items = data.sessionList.orEmpty().mapNotNull { session ->
            ConversationHistoryItem(
                id = session.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null,
                title = session.name?.takeIf { it.isNotBlank() } ?: "新话题",
                kind = ConversationHistoryKind.Session,
                createdAt = session.createTime?.toLongOrNull() ?: 0L,
                unreadCount = session.unreadCnt?.toInt()?.coerceAtLeast(0) ?: 0,
            )
        }
        // When sessions run out, the cursor switches to Plans at offset "0" with no agent id, so
        // the next call goes to loadTasks.
        val nextCursor = nextOffset?.let {
            ConversationHistoryCursor(
                phase = ConversationHistoryPhase.Sessions,
                offset = it,
                agentId = agentId,
            )
        } ?: ConversationHistoryCursor(
            phase = ConversationHistoryPhase.Plans,
            offset = "0",
        )
        return ConversationHistoryPage(items = items, nextCursor = nextCursor)
    }

    override suspend fun delete(item: ConversationHistoryItem) {
        // Rejects blank ids with IllegalArgumentException before any request is sent.
        require(item.id.isNotBlank())
        if (item.kind == ConversationHistoryKind.Session) {
            val response = clawApi.operateSession(
                SessionOperateSessionRequest(
                    sessionId = item.id,
                    operateType = SessionOperateSessionType.Delete,
                ),
            ).getOrThrow()
            if (response.code != 0.0) error("History topic deletion failed")
            return
        }
        // Plans, articles and tasks all come from the task API, so every non-session kind is
        // deleted by task id.
        val response = cozeSpaceApi.deleteCozeSpaceTask(
            TaskDeleteCozeSpaceTaskRequest(taskId = item.id),
        ).getOrThrow()
        // The task API returns its code as a string, so both "0" and "0.0" count as success.
        if (response.code != "0" && response.code != "0.0") error("History task deletion failed")
    }

    private suspend fun loadTasks(cursor: ConversationHistoryCursor): ConversationHistoryPage {
        // Plans and Tasks share this endpoint. The Plans phase asks for 50 long-term items, and
        // any other phase asks for 20 with longTerm false.
        val response = cozeSpaceApi.getCozeSpaceTaskList(
            TaskGetCozeSpaceTaskListRequest(
                cursor = cursor.offset,
                size = if (cursor.phase == ConversationHistoryPhase.Plans) "50" else "20",
                longTerm = cursor.phase == ConversationHistoryPhase.Plans,
            ),
        ).getOrThrow()
        if (response.code != "0" && response.code != "0.0") error("History tasks request failed")
        val data = requireNotNull(response.data) { "History tasks response is missing" }
        val nextCursor = data.nextCursor?.takeIf { it.isNotBlank() }
        // A page that claims more results must supply a new cursor; a missing or repeated one
        // would stall paging, so it fails instead.
        if (data.hasMore == true && (nextCursor == null || nextCursor == cursor.offset)) {
            error("History tasks cursor did not advance")
        }
        // mapHistoryTask returns null for hidden tasks, which mapNotNull drops, so a page can be
        // empty yet still carry a next cursor.
        val items = data.taskList.orEmpty().mapNotNull(::mapHistoryTask)
        // When more data remains, the phase is kept. When Plans is exhausted, the cursor moves to
        // Tasks at "0"; for example, a Plans page with hasMore false yields (Tasks, "0"). When
        // Tasks is exhausted, null ends the history.
        val next = when {
            data.hasMore == true -> ConversationHistoryCursor(
                phase = cursor.phase,
                offset = requireNotNull(nextCursor),
            )
            cursor.phase == ConversationHistoryPhase.Plans -> ConversationHistoryCursor(
                phase = ConversationHistoryPhase.Tasks,
                offset = "0",
            )
            else -> null
        }
        return ConversationHistoryPage(items = items, nextCursor = next)
    }
}
