/*
 * Models one video review comment: its ids, status, timeline position, text, timestamps, extra
 * info and file path. It converts the comment to and from a Bam object. Nested values are handed
 * to their own types, so status and extra info follow the rules those types define.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a comment can be built or decoded from any subset of its
 * fields.
 */
data class CozeClawGatewayVideoVideoReviewCommentInfo(
  val id: String? = null,
  val sessionId: String? = null,
  val conversationId: String? = null,
  val projectId: String? = null,
  val status: CozeClawGatewayVideoVideoReviewCommentStatus? = null,
  val globalTimeMs: String? = null,
  val commentInfo: String? = null,
  val createTime: String? = null,
  val updateTime: String? = null,
  val extraInfo: CozeClawGatewayVideoVideoReviewCommentExtraInfo? = null,
  val filePath: String? = null,
): BamJsonSerializable {
  /**
   * globalTimeMs is held as a String but is written through bamInt64NumberOrNull, unlike the other
   * strings, so its text goes through the int64 helper. The keys here must stay in step with
   * fromJson.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "id" to bamValueOrNull(id),
        "session_id" to bamValueOrNull(sessionId),
        "conversation_id" to bamValueOrNull(conversationId),
        "project_id" to bamValueOrNull(projectId),
        "status" to bamValueOrNull(status),
        "global_time_ms" to bamInt64NumberOrNull(globalTimeMs),
        "comment_info" to bamValueOrNull(commentInfo),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
        "extra_info" to bamValueOrNull(extraInfo),
        "file_path" to bamValueOrNull(filePath)
    )
  }

  companion object {
    /**
     * Returns null for a null object. The raw status field goes straight to the status type's
     * fromJson without readObject. globalTimeMs is read back with readInt64 to mirror its int64
     * writer, and extra_info is decoded through readObject.
     */
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoReviewCommentInfo? {
      if (json == null) return null
      return CozeClawGatewayVideoVideoReviewCommentInfo(
          id = readString(json.fields["id"]),
          sessionId = readString(json.fields["session_id"]),
          conversationId = readString(json.fields["conversation_id"]),
          projectId = readString(json.fields["project_id"]),
          status = CozeClawGatewayVideoVideoReviewCommentStatus.fromJson(json.fields["status"]),
          globalTimeMs = readInt64(json.fields["global_time_ms"]),
          commentInfo = readString(json.fields["comment_info"]),
          createTime = readString(json.fields["create_time"]),
          updateTime = readString(json.fields["update_time"]),
          extraInfo = readObject(json.fields["extra_info"]) { value -> CozeClawGatewayVideoVideoReviewCommentExtraInfo.fromJson(value) },
          filePath = readString(json.fields["file_path"])
      )
    }
  }
}
