/*
 * Wraps the RAG UUID list for an event RAG info query as one string under the "rag_uuid_list" key,
 * which toJson writes and fromJson reads.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** * Event RAG信息请求 */
data class SystemEventRagInfoRequest(
  val ragUuidList: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "rag_uuid_list" to bamValueOrNull(ragUuidList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemEventRagInfoRequest? {
      if (json == null) return null
      return SystemEventRagInfoRequest(
        ragUuidList = readString(json.fields["rag_uuid_list"]),
      )
    }
  }
}
