/*
 * Models the request of a history call that lists displayed events as three optional fields, which
 * toJson writes into a bam object and fromJson reads back under the same keys: cursor, limit and
 * tab.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class HistoryListDisplayedEventsRequest(
  val cursor: String? = null,
  val limit: Double? = null,
  val tab: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cursor" to cursor.bamValueOrNull(),
    "limit" to limit.bamValueOrNull(),
    "tab" to tab.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): HistoryListDisplayedEventsRequest? {
      // A null object yields null, not a request whose fields are all null.
      if (json == null) return null
      return HistoryListDisplayedEventsRequest(
        cursor = json.fields["cursor"].readString(),
        limit = json.fields["limit"].readDouble(),
        tab = json.fields["tab"].readString(),
      )
    }
  }
}
