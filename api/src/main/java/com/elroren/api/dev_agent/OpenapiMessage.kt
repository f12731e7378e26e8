/*
 * Represents a message with a role, text parts, identifiers and metadata, and converts it to and
 * from a BamValue object; nested values are passed to the role, text-part and metadata types' own
 * fromJson and toJson.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiMessage(
    /** Types of message. */
    val role: OpenapiRole? = null,
    /** Contents of message. Currently only TextPart is supported. */
    val parts: List<OpenapiTextPart>? = null,
    val messageId: String? = null,
    /** Task id that matches message. */
    val taskId: String? = null,
    /** Session id that matches message. */
    val contextId: String? = null,
    /** Agent run id that matches message. */
    val recordRootId: String? = null,
    val metadata: OpenapiMessageMetadata? = null,
) : BamJsonSerializable {
  /**
   * Keys match property names except recordRootId, which is written as record_root_id; fromJson
   * reads the same key, so both sides must change together.
   */
  override fun toJson(): ObjectValue = bamObject(
    "role" to bamValueOrNull(role),
    "parts" to bamValueOrNull(parts),
    "messageId" to bamValueOrNull(messageId),
    "taskId" to bamValueOrNull(taskId),
    "contextId" to bamValueOrNull(contextId),
    "record_root_id" to bamValueOrNull(recordRootId),
    "metadata" to bamValueOrNull(metadata))

  companion object {
    fun fromJson(json: ObjectValue?): OpenapiMessage? {
      if (json == null) {
        return null
      }
      // role is passed raw to OpenapiRole.fromJson, while parts is read as a list whose elements
      // are each unpacked as an object before OpenapiTextPart.fromJson sees them.
      return OpenapiMessage(
        role = OpenapiRole.fromJson(json.fields["role"]),
        parts = readList(json.fields["parts"]) { value ->
          readObject(value) { value -> OpenapiTextPart.fromJson(value) }
        },
        messageId = readString(json.fields["messageId"]),
        taskId = readString(json.fields["taskId"]),
        contextId = readString(json.fields["contextId"]),
        recordRootId = readString(json.fields["record_root_id"]),
        metadata = readObject(json.fields["metadata"]) { value -> OpenapiMessageMetadata.fromJson(value) })
    }
  }
}
