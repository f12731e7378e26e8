/*
 * Converts a session tool-call result between the BamValue JSON tree and this data class. Its
 * content list holds SessionMCPContentBlock items, each parsed by that class's fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionMCPToolCallResult(
  val content: List<SessionMCPContentBlock>? = null,
  val structuredContentJson: String? = null,
  val isError: Boolean? = null,
  val metaJson: String? = null,
): BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionMCPToolCallResult? {
      if (json == null) return null
      // Each element of the content array goes through readObject and then
      // SessionMCPContentBlock.fromJson, so nested resources and annotations are parsed in the
      // same pass.
      return SessionMCPToolCallResult(
        content = readList(json.fields["content"]) { item -> readObject(item) { SessionMCPContentBlock.fromJson(it) } },
        structuredContentJson = readString(json.fields["structuredContentJson"]),
        isError = readBoolean(json.fields["isError"]),
        metaJson = readString(json.fields["_metaJson"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    // Keys mirror those read in fromJson, including _metaJson for metaJson.
    return bamObject(
      "content" to bamValueOrNull(content),
      "structuredContentJson" to bamValueOrNull(structuredContentJson),
      "isError" to bamValueOrNull(isError),
      "_metaJson" to bamValueOrNull(metaJson),
    )
  }
}
