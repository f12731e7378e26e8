/*
 * Tests opening a shared conversation by share id through CozeShareSessionRepository. The fake
 * claw adapter logs each endpoint together with its share_id field. It returns a sharer, an agent
 * and two messages for any endpoint. The test checks for exactly one getMessageShare call, a title
 * built from both names, and how each message's source and content turn into isAgent and text.
 */
package com.elroren.data.share

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.getWireText
import com.elroren.data.obj
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Opening a shared conversation link, through the claw API's own adapter. */
class CozeShareSessionRepositoryTest {
    private val requests = mutableListOf<Pair<String, String?>>()
    private val repository = CozeShareSessionRepository(
        ClawApiAdapter { endpoint: BamEndpoint, request ->
            requests += endpoint.name to request.fields["share_id"]?.getWireText()
            // Message m1 has source 1 and plain content; m2 has source 2 and JSON content.
            obj(
                "code" to BamValue.NumberValue(0.0),
                "data" to obj(
                    "share_user_info" to obj("user_name" to BamValue.StringValue("Ann")),
                    "user_claw_info" to obj("name" to BamValue.StringValue("Bot")),
                    "messages" to BamValue.ArrayValue(
                        listOf(
                            obj("id" to BamValue.StringValue("m1"), "source" to BamValue.NumberValue(1.0), "content" to BamValue.StringValue("hi")),
                            obj(
                                "id" to BamValue.StringValue("m2"),
                                "source" to BamValue.NumberValue(2.0),
                                "content" to BamValue.StringValue("""{"message_data":{"turn_end":{"completion_content":"done"}}}"""),
                            ),
                        ),
                    ),
                ),
            )
        },
    )

    @Test
    fun aShareShowsBothSpeakersAndTheAgentsText() = runTest {
        val session = repository.getShareSession("sh1").getOrThrow()

        assertEquals(listOf("getMessageShare" to "sh1"), requests)
        // The sharer's name "Ann" and the agent's name "Bot" fill a fixed Chinese title template.
        assertEquals("Ann和Bot的对话记录", session.title)
        // Source 1 gives isAgent false with the raw text. Source 2 gives true with the text taken
        // from turn_end.completion_content.
        assertEquals(listOf(false to "hi", true to "done"), session.messages.map { it.isAgent to it.content })
    }
}
