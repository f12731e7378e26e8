/*
 * Carries a user's action on a comment or a reply (digg, bury or cancelling either) as a JSON
 * request object, and parses such an object back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CommentCommentActionRequest(
  val eventId: String? = null,
  val commentId: String? = null,
  val actionType: CommentCommentActionType? = null,
  val isReply: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "event_id" to eventId.bamValueOrNull(),
    "comment_id" to commentId.bamValueOrNull(),
    "action_type" to actionType.bamValueOrNull(),
    "is_reply" to isReply.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommentCommentActionRequest? = json?.let {
      CommentCommentActionRequest(
        readString(json.fields["event_id"]),
        readString(json.fields["comment_id"]),
        CommentCommentActionType.fromJson(json.fields["action_type"]),
        readBoolean(json.fields["is_reply"])
      )
    }
  }
}
