/*
 * Tests parseChatA2uiRenderModel on a stream that is cut off inside a component's text string.
 */
package com.elroren.feature.chat.a2ui.protocol

import com.elroren.feature.chat.SimpleJsonValue
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatA2uiProtocolParserTest {
    @Test
    fun truncatedStreamingTextKeepsBracesInsideItsString() {
        val model = parseChatA2uiRenderModel(
            "# {\"createSurface\":{\"surfaceId\":\"s\"," +
                "\"catalogId\":\"https://www.coze.cn/specification/v0_9/coze_catalog.json\"}}\n" +
                "\$ {\"id\":\"root\",\"component\":\"Text\",\"text\":\"a {b",
        )
        // The unterminated string still yields component root, and its brace stays text rather
        // than opening an object.
        assertEquals(SimpleJsonValue.StringValue("a {b"), model?.components?.get("root")?.values?.get("text"))
    }
}
