/*
 * Builds and parses the approval request body, mapping the RAG UUID and two Boolean flags to
 * snake_case keys. toJson and fromJson share these key strings, so they must stay in step.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** * 执行审核请求 */
data class SystemDoApprovalRequest(
  val ragUuid: String? = null,
  val isTest: Boolean? = null,
  val isCozeEvent: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "rag_uuid" to bamValueOrNull(ragUuid),
    "is_test" to bamValueOrNull(isTest),
    "is_coze_event" to bamValueOrNull(isCozeEvent),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemDoApprovalRequest? {
      // A null input returns null; otherwise both flags are read with readBoolean and the UUID
      // with readString.
      if (json == null) return null
      return SystemDoApprovalRequest(
        ragUuid = readString(json.fields["rag_uuid"]),
        isTest = readBoolean(json.fields["is_test"]),
        isCozeEvent = readBoolean(json.fields["is_coze_event"]),
      )
    }
  }
}
