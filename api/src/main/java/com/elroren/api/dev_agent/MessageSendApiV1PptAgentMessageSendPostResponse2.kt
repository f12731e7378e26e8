/*
 * Maps a reply made of a jsonrpc string, an id and an OpenapiTask result to and from a BamValue
 * object, using the same three keys in both directions.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/** Task */
data class MessageSendApiV1PptAgentMessageSendPostResponse2(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: OpenapiTask? = null,
) : BamJsonSerializable {
  /**
   * Unlike the plain string field, id goes through the int64 helpers here and in fromJson.
   */
  override fun toJson(): ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamInt64NumberOrNull(id),
    "result" to bamValueOrNull(result))

  companion object {
    // A null input gives null rather than an empty reply.
    fun fromJson(json: ObjectValue?): MessageSendApiV1PptAgentMessageSendPostResponse2? {
      if (json == null) {
        return null
      }
      return MessageSendApiV1PptAgentMessageSendPostResponse2(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readInt64(json.fields["id"]),
        result = readObject(json.fields["result"]) { value -> OpenapiTask.fromJson(value) })
    }
  }
}
