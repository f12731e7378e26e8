/*
 * Holds a message ID and creation time and converts them to and from BAM object values, under the
 * message_id and create_time keys as plain strings.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionMessageAt(
  val messageId: String? = null,
  val createTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "message_id" to bamValueOrNull(messageId),
    "create_time" to bamValueOrNull(createTime),
  )

  companion object {
    // A null object yields null, and absent fields become null properties.
    fun fromJson(json: BamValue.ObjectValue?): SessionMessageAt? = if (json == null) null else SessionMessageAt(
      messageId = readString(json.fields["message_id"]),
      createTime = readString(json.fields["create_time"]),
    )
  }
}
