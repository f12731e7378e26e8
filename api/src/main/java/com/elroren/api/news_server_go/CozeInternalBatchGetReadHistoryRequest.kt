/*
 * Converts a read-history request, made of one user id and a list of event ids, to and from a
 * BamValue object. userId is a Kotlin String but goes through the int64 helpers in both
 * directions, while the event ids stay plain strings.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeInternalBatchGetReadHistoryRequest(
  val userId: kotlin.String? = null,
  val eventIdList: List<kotlin.String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_id" to bamInt64NumberOrNull(userId),
    "event_id_list" to bamValueOrNull(eventIdList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalBatchGetReadHistoryRequest? {
      if (json == null) return null
      return CozeInternalBatchGetReadHistoryRequest(
        userId = json.fields["user_id"].readInt64(),
        eventIdList = json.fields["event_id_list"].readList { value -> value.readString() },
      )
    }
  }
}
