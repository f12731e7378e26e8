/*
 * Tests the conversation repository over fake adapters. Message paging merges older pages by id.
 * Pin and unpin go out as session updates. Deleting or leaving a workspace passes on the server's
 * refusal text. Search maps BFF sessions to home rows. Each test wires only the adapter it needs,
 * and unused() fills the rest with proxies that throw on any call.
 */
package com.elroren.data.conversation

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.coze_bff.CozeBffApiAdapter
import com.elroren.api.claw_workspace.ClawWorkspaceApiAdapter
import com.elroren.data.obj
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSearchFilter
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.conversation.SessionId
import com.elroren.runtime.realtime.NoopRealtimeGateway
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/** Message paging of one conversation, through the claw API's own adapter. */
class CozeConversationRepositoryTest {
    /**
     * Records every cursor the claw adapter sees, in order, including null for the first page.
     */
    private val requestedCursors = mutableListOf<String?>()

    /**
     * The newest page answers a null cursor. The older page is keyed by c1, the cursor that the
     * newest page hands out.
     */
    private val pages = mapOf(
        null to page("c1", message("m2", "2000", "hello"), message("m3", "3000", "bye")),
        // The older page repeats its cursor and carries an edited copy of m2.
        "c1" to page("c1", message("m1", "1000", "first"), message("m2", "2000", "edited")),
    )

    private val repository = CozeConversationRepository(
        clawApi = ClawApiAdapter { _: BamEndpoint, request ->
            val cursor = (request.fields["cursor"] as? BamValue.StringValue)?.value
            requestedCursors += cursor
            pages.getValue(cursor)
        },
        homeConversationApi = unused(),
        realtimeGateway = NoopRealtimeGateway,
    )

    /**
     * Trace: loadInitial fetches the newest page and reports true. The first loadPrevious sends
     * c1, gets c1 back as the next cursor, and reports false. The merged list is m1, m2, m3 by id,
     * with m2 taken from the older page, which was fetched later.
     */
    @Test
    fun olderPagesMergeByIdAndStopWhenTheCursorRepeats() = runTest {
        assertTrue(repository.loadInitial("s1", "c"))
        assertFalse(repository.loadPrevious("s1", "c"))
        // Paging has ended, so a further call asks nothing of the server.
        assertFalse(repository.loadPrevious("s1", "c"))

        val messages = repository.observeMessages("s1", "c").first()
        assertEquals(listOf("m1", "m2", "m3"), messages.map { it.id.value })
        assertEquals("edited", messages[1].content)
        assertEquals(listOf(null, "c1"), requestedCursors)
        // A null second argument yields an empty message list.
        assertTrue(repository.observeMessages("s1", null).first().isEmpty())
    }

    @Test
    fun pinAndUnpinSetTheSessionsPinOnTheServer() = runTest {
        val requests = mutableListOf<Pair<String, BamValue?>>()
        val pinning = CozeConversationRepository(
            clawApi = ClawApiAdapter { endpoint: BamEndpoint, request ->
                requests += endpoint.name to request.fields["is_pin"]
                obj("code" to BamValue.NumberValue(0.0))
            },
            homeConversationApi = unused(),
            realtimeGateway = NoopRealtimeGateway,
        )

        // Both calls must reach the same updateSession endpoint; only the is_pin value tells a pin
        // from an unpin.
        pinning.pin(SessionId("s1"))
        pinning.unpin(SessionId("s1"))

        assertEquals(
            listOf("updateSession" to BamValue.BooleanValue(true), "updateSession" to BamValue.BooleanValue(false)),
            requests,
        )
    }

    @Test
    fun deletingAWorkspaceAsksTheServerAndGivesItsRefusal() = runTest {
        val deleted = mutableListOf<BamValue?>()
        val workspaces = CozeConversationRepository(
            clawApi = ClawApiAdapter { _: BamEndpoint, request ->
                deleted += request.fields["workspace_id"]
                // The first request succeeds with code 0. Every later one is refused with code 5
                // and a msg, which the repository must surface as the failure message.
                if (deleted.size == 1) obj("code" to BamValue.NumberValue(0.0)) else obj("code" to BamValue.NumberValue(5.0), "msg" to BamValue.StringValue("no right"))
            },
            homeConversationApi = unused(),
            realtimeGateway = NoopRealtimeGateway,
        )

        assertTrue(workspaces.deleteWorkspace("w1").isSuccess)
        assertEquals("no right", workspaces.deleteWorkspace("w2").exceptionOrNull()?.message)
        assertEquals(listOf(BamValue.StringValue("w1"), BamValue.StringValue("w2")), deleted)
    }

    @Test
    fun leavingAWorkspaceAsksTheServerAndGivesItsRefusal() = runTest {
        val left = mutableListOf<Pair<String, BamValue?>>()
        // Leaving goes through the workspace adapter; the claw adapter would throw here. This test
        // records the endpoint path rather than its name.
        val workspaces = CozeConversationRepository(
            clawApi = unused(),
            homeConversationApi = unused(),
            realtimeGateway = NoopRealtimeGateway,
            workspaceApi = ClawWorkspaceApiAdapter { endpoint: BamEndpoint, request ->
                left += endpoint.path to request.fields["workspace_id"]
                if (left.size == 1) obj("code" to BamValue.NumberValue(0.0)) else obj("code" to BamValue.NumberValue(5.0), "msg" to BamValue.StringValue("owner cannot leave"))
            },
        )

        assertTrue(workspaces.leaveWorkspace("w1").isSuccess)
        assertEquals("owner cannot leave", workspaces.leaveWorkspace("w2").exceptionOrNull()?.message)
        assertEquals(
            listOf("/api/coze_claw/workspace/leave" to BamValue.StringValue("w1"), "/api/coze_claw/workspace/leave" to BamValue.StringValue("w2")),
            left,
        )
    }

    @Test
    fun searchSendsTheFilterAsTheBffSearchTypeAndMapsItsSessionsToHomeRows() = runTest {
        val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
        val search = CozeConversationRepository(
            clawApi = unused(),
            homeConversationApi = unused(),
            realtimeGateway = NoopRealtimeGateway,
            bffApi = CozeBffApiAdapter { endpoint: BamEndpoint, request ->
                requests += endpoint.path to request
                obj(
                    "code" to BamValue.NumberValue(0.0),
                    "data" to obj(
                        "sessions" to BamValue.ArrayValue(
                            listOf(
                                obj("session_id" to BamValue.StringValue("11"), "name" to BamValue.StringValue("周报"), "kind" to BamValue.NumberValue(4.0), "last_msg_time" to BamValue.StringValue("1700000000")),
                                obj("session_id" to BamValue.StringValue("12"), "name" to BamValue.StringValue("助手"), "type" to BamValue.NumberValue(1.0), "claw_id" to BamValue.StringValue("7")),
                            ),
                        ),
                        "has_more" to BamValue.BooleanValue(true),
                        "next_offset" to BamValue.StringValue("p2"),
                    ),
                )
            },
        )

        // The Code filter is expected to go out as type 4, and the offset p1 to pass through
        // unchanged. The reply's next_offset p2 becomes the page's next offset.
        val page = search.searchConversations("周", ConversationSearchFilter.Code, limit = 20, offset = "p1").getOrThrow()

        val (path, request) = requests.single()
        assertEquals("/api/bff/conversation/search", path)
        assertEquals(BamValue.NumberValue(4.0), request.fields["type"])
        assertEquals(BamValue.StringValue("p1"), request.fields["offset"])
        // The first session's kind field, and the second session's type plus claw_id, are expected
        // to give a Code row and an Agent row.
        assertEquals(listOf(ConversationKind.Code, ConversationKind.Agent), page.items.map { it.kind })
        assertEquals(listOf("周报", "助手"), page.items.map { it.title })
        // last_msg_time is in seconds on the wire, so 1_700_000_000 becomes 1_700_000_000_000 ms.
        assertEquals(1_700_000_000_000L, page.items[0].timestampMillis)
        assertEquals(ConversationType.Private, page.items[1].type)
        assertEquals("7", page.items[1].agentId)
        assertTrue(page.hasMore)
        assertEquals("p2", page.nextOffset)
    }

    /**
     * Builds a successful message page whose next_cursor is sent back as given.
     */
    private fun page(nextCursor: String, vararg messages: BamValue) = obj(
        "code" to BamValue.NumberValue(0.0),
        "data" to obj(
            "messages" to BamValue.ArrayValue(messages.toList()),
            "next_cursor" to BamValue.StringValue(nextCursor),
        ),
    )

    /**
     * Builds one message with a fixed source, and with its id and time as strings, as the claw
     * reply carries them.
     */
    private fun message(id: String, createTime: String, content: String) = obj(
        "id" to BamValue.StringValue(id),
        "source" to BamValue.NumberValue(2.0),
        "content" to BamValue.StringValue(content),
        "create_time" to BamValue.StringValue(createTime),
    )


    /**
     * Proxy can implement only interfaces, so T must be an interface. The reified T lets its class
     * be read at run time, and every method of the proxy throws.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            error("${method.name} is not used by message paging")
        } as T
}
