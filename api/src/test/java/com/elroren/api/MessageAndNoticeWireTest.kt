/*
 * Round-trips values from the news_server_go and playground_api packages through their own toJson
 * and the matching companion fromJson, then compares the result by equality. The cases cover
 * nested data objects, lists of objects and of strings, enum fields, a Double code next to a
 * String code, and an integer kept as a string.
 */
package com.elroren.api

import com.elroren.api.news_server_go.BaseTag
import com.elroren.api.news_server_go.CommentComment
import com.elroren.api.news_server_go.CommentReply
import com.elroren.api.news_server_go.I18nI18N
import com.elroren.api.news_server_go.LocationSubdivision
import com.elroren.api.news_server_go.ManagementAddBotRequest
import com.elroren.api.news_server_go.MessageCommentMessage
import com.elroren.api.news_server_go.MessageGetUnreadMessagesCountResponse
import com.elroren.api.news_server_go.MessageListMessagesData
import com.elroren.api.news_server_go.MessageListMessagesResponse
import com.elroren.api.news_server_go.MessageMessage
import com.elroren.api.news_server_go.MessageMessageSubType
import com.elroren.api.news_server_go.MessageMessageType
import com.elroren.api.playground_api.PlaygroundBotConnectorInfo
import com.elroren.api.playground_api.PlaygroundGetDraftBotInfoAgwData
import com.elroren.api.playground_api.PlaygroundGetNoticeListData
import com.elroren.api.playground_api.PlaygroundGetNoticeListResponse
import com.elroren.api.playground_api.PlaygroundNotice
import com.elroren.api.playground_api.PlaygroundReadStatus
import com.elroren.api.playground_api.PlaygroundUserInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class MessageAndNoticeWireTest {
    /** Each value comes back equal from its own toJson through fromJson, nested objects and lists included. */
    @Test
    fun nestedValuesSurviveTheWire() {
        // Each pair holds a value and the decoder for its own type, because the shared interface
        // offers toJson but no way back. The unread count 9007199254740993 is an integer a Double
        // cannot hold exactly, so it survives only if it is kept as a string the whole way.
        val cases: List<Pair<BamJsonSerializable, (BamValue.ObjectValue) -> Any?>> = listOf(
            MessageListMessagesResponse(
                code = 0.0,
                message = "ok",
                data = MessageListMessagesData(
                    messages = listOf(
                        MessageMessage(
                            id = "m1",
                            type = MessageMessageType.Comment,
                            subType = MessageMessageSubType.CommentReply,
                            commentMessage = MessageCommentMessage(CommentComment(id = "c1", text = "hi"), CommentReply(id = "r1")),
                            hasRead = false,
                        ),
                    ),
                    nextCursor = "2",
                    hasMore = true,
                ),
            ) to { json -> MessageListMessagesResponse.fromJson(json) },
            MessageGetUnreadMessagesCountResponse(unreadCount = "9007199254740993", code = 0.0) to { json -> MessageGetUnreadMessagesCountResponse.fromJson(json) },
            PlaygroundGetNoticeListResponse(
                data = PlaygroundGetNoticeListData(listOf(PlaygroundNotice(id = "n1", readStatus = PlaygroundReadStatus.Unread)), "5", true),
                code = "0",
            ) to { json -> PlaygroundGetNoticeListResponse.fromJson(json) },
            ManagementAddBotRequest(tags = listOf("a", "b"), botTags = listOf(BaseTag("c", "k"))) to { json -> ManagementAddBotRequest.fromJson(json) },
            LocationSubdivision("US-CA", listOf(I18nI18N("en", "California"))) to { json -> LocationSubdivision.fromJson(json) },
            PlaygroundGetDraftBotInfoAgwData(
                publisher = PlaygroundUserInfo(userId = "u1"),
                connectors = listOf(PlaygroundBotConnectorInfo(id = "x", name = "web")),
            ) to { json -> PlaygroundGetDraftBotInfoAgwData.fromJson(json) },
        )
        // Compares with each type's equals, so a field lost on the way, or decoded to another
        // value or enum case, shows up as a failing pair for that type.
        for ((value, decode) in cases) assertEquals(value, decode(value.toJson()))
    }
}
