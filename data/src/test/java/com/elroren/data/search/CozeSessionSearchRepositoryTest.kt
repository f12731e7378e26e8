/*
 * Tests CozeSessionSearchRepository's message search against a fake claw adapter. The fake logs
 * each endpoint name in order. It answers searchMessage with one message whose reply text sits
 * inside a JSON string, and answers every other endpoint with a claw profile named "Bot". The
 * single test checks three things: the query is sent trimmed, the search is followed by one
 * profile lookup, and the match carries the profile's name and avatar, the nested reply text, its
 * conversation and a numeric create time.
 */
package com.elroren.data.search

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.data.obj
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The session search screen's message search, through the claw API's own adapter. */
class CozeSessionSearchRepositoryTest {
    /**
     * Endpoint names in call order; the order assertion below relies on it.
     */
    private val calls = mutableListOf<String>()
    private val repository = CozeSessionSearchRepository(
        clawApi = ClawApiAdapter { endpoint: BamEndpoint, request ->
            calls += endpoint.name
            when (endpoint.name) {
                "searchMessage" -> {
                    // Throws AssertionError from inside the fake unless the query field is exactly
                    // "hello", so the padded " hello " passed by the test must be trimmed first.
                    assertEquals(BamValue.StringValue("hello"), request.fields["query"])
                    // The expected item text "hello there" comes from message_data.reply.content
                    // inside this JSON string, not from the string itself.
                    obj(
                        "code" to BamValue.NumberValue(0.0),
                        "data" to obj(
                            "messages" to BamValue.ArrayValue(
                                listOf(
                                    obj(
                                        "id" to BamValue.StringValue("m1"),
                                        "source" to BamValue.NumberValue(2.0),
                                        "content" to BamValue.StringValue("""{"message_data":{"reply":{"content":"hello there"}}}"""),
                                        "create_time" to BamValue.StringValue("1000"),
                                        "conversation_id" to BamValue.StringValue("c1"),
                                    ),
                                ),
                            ),
                        ),
                    )
                }
                else -> obj(
                    "code" to BamValue.NumberValue(0.0),
                    "data" to obj("user_claw_info" to obj("name" to BamValue.StringValue("Bot"), "avatar_url" to BamValue.StringValue("a.png"))),
                )
            }
        },
    )

    @Test
    fun agentMatchesShowTheirReplyUnderTheAgentsOwnName() = runTest {
        // single() fails unless the search yields exactly one item.
        val item = repository.searchMessages("s1", " hello ", 20).getOrThrow().single()

        assertEquals(listOf("searchMessage", "getUserClawInfo"), calls)
        assertEquals(listOf("m1", "Bot", "a.png", "hello there", "c1"), listOf(item.id, item.senderName, item.senderAvatarUrl, item.content, item.conversationId))
        // The string create_time "1000" comes back as the Long 1000.
        assertEquals(1000L, item.createdAtMillis)
    }
}
