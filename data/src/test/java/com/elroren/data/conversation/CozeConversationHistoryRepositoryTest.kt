/*
 * Checks the history repository's first page. With a null cursor it first looks up the user's claw
 * id, then lists that claw's sessions, and returns a cursor for the next phase. The fake claw
 * adapter records each endpoint with its body. The other adapter throws, so this page must not ask
 * for tasks.
 */
package com.elroren.data.conversation

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.api.getWireText
import com.elroren.data.obj
import com.elroren.domain.conversation.ConversationHistoryCursor
import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.domain.conversation.ConversationHistoryKind
import com.elroren.domain.conversation.ConversationHistoryPhase
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The history screen's first page (the agent's topics), through the claw API's own adapter. */
class CozeConversationHistoryRepositoryTest {
    private val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    private val repository = CozeConversationHistoryRepository(
        clawApi = ClawApiAdapter { endpoint: BamEndpoint, body ->
            requests += endpoint.name to body
            // Any endpoint other than the claw lookup gets the session list: one full session with
            // an empty name, and one entry with no id.
            val data = when (endpoint.name) {
                "getUserClawInfo" -> obj("user_claw_info" to obj("claw_id" to BamValue.StringValue("9")))
                else -> obj(
                    "session_list" to BamValue.ArrayValue(
                        listOf(
                            obj(
                                "id" to BamValue.StringValue("1"),
                                "name" to BamValue.StringValue(""),
                                "create_time" to BamValue.StringValue("100"),
                                "unread_cnt" to BamValue.NumberValue(3.0),
                            ),
                            obj("name" to BamValue.StringValue("no id")),
                        ),
                    ),
                )
            }
            obj("code" to BamValue.NumberValue(0.0), "data" to data)
        },
        cozeSpaceApi = CozeSpaceApiAdapter { _: BamEndpoint, _ -> error("no task list on the topics page") },
    )

    @Test
    fun theFirstPageListsTheAgentsTopicsThenMovesOnToPlans() = runTest {
        val page = repository.loadPage(null)

        assertEquals(listOf("getUserClawInfo", "listSession"), requests.map { it.first })
        assertEquals("9", requests.last().second.fields["claw_id"]?.getWireText())
        // Expected mapping: the empty name becomes the default "新话题", the entry without an id is
        // dropped, the create time stays 100 unscaled, and the unread count 3 is kept.
        assertEquals(listOf(ConversationHistoryItem("1", "新话题", ConversationHistoryKind.Session, 100L, 3)), page.items)
        assertEquals(ConversationHistoryCursor(ConversationHistoryPhase.Plans, "0"), page.nextCursor)
    }
}
