/*
 * Holds a read-history reply (a numeric code, a message and the ids of events that were read) and
 * converts it to and from a BamValue object. toJson and fromJson use the same snake_case keys, and
 * every field may be null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeInternalBatchGetReadHistoryResponse(
  val code: kotlin.Double? = null,
  val message: kotlin.String? = null,
  val readEventIdList: List<kotlin.String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "read_event_id_list" to bamValueOrNull(readEventIdList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalBatchGetReadHistoryResponse? {
      if (json == null) return null
      return CozeInternalBatchGetReadHistoryResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        readEventIdList = json.fields["read_event_id_list"].readList { value -> value.readString() },
      )
    }
  }
}
