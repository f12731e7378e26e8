/*
 * Holds five optional boolean flags for a conversation fetch and maps them to and from a BamValue
 * object under snake_case keys. toJson and fromJson pair each property with the same key, so a
 * round trip keeps every flag, and any flag may be null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ConversationMGetConversationOption(
  val withLastMsg: Boolean? = null,
  val withClawAvatar: Boolean? = null,
  val withUnreadCnt: Boolean? = null,
  val withMemberCount: Boolean? = null,
  val withAt: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // Each key here must match the one read in fromJson, or that flag is lost when read back.
    return bamObject(
      "with_last_msg" to bamValueOrNull(withLastMsg),
      "with_claw_avatar" to bamValueOrNull(withClawAvatar),
      "with_unread_cnt" to bamValueOrNull(withUnreadCnt),
      "with_member_count" to bamValueOrNull(withMemberCount),
      "with_at" to bamValueOrNull(withAt),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ConversationMGetConversationOption? {
      // A null object gives a null option, not one with all flags null.
      json ?: return null
      return ConversationMGetConversationOption(
        withLastMsg = readBoolean(json.fields["with_last_msg"]),
        withClawAvatar = readBoolean(json.fields["with_claw_avatar"]),
        withUnreadCnt = readBoolean(json.fields["with_unread_cnt"]),
        withMemberCount = readBoolean(json.fields["with_member_count"]),
        withAt = readBoolean(json.fields["with_at"]),
      )
    }
  }
}
