/*
 * Represents message metadata of a type, a reason string and an extra block, converting each to
 * and from a BamValue object under matching keys.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiMessageMetadata(
    /** Types of message. */
    val type: OpenapiType? = null,
    /** Task start/end reason, extra field of type and part_type, taskEvent (start, end) */
    val reason: String? = null,
    val messageExtra: OpenapiMessageExtra? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "type" to bamValueOrNull(type),
    "reason" to bamValueOrNull(reason),
    "messageExtra" to bamValueOrNull(messageExtra))

  companion object {
    fun fromJson(json: ObjectValue?): OpenapiMessageMetadata? {
      if (json == null) {
        return null
      }
      // type is handed raw to OpenapiType.fromJson, whereas messageExtra goes through readObject
      // and, since its type keeps no fields, loses all its contents.
      return OpenapiMessageMetadata(
        type = OpenapiType.fromJson(json.fields["type"]),
        reason = readString(json.fields["reason"]),
        messageExtra = readObject(json.fields["messageExtra"]) { value -> OpenapiMessageExtra.fromJson(value) })
    }
  }
}
