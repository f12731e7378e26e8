/*
 * Holds one page of card publish history: a total and a list of history entries. fromJson builds
 * the list with readList, which hands each item through readObject into
 * DeveloperApiCardPublishHistoryInfo.fromJson, and toJson passes the list back to bamValueOrNull.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DeveloperApiCardHistoryData(
  public val total: String? = null,
  public val historyInfos: List<DeveloperApiCardPublishHistoryInfo>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "total" to bamInt64NumberOrNull(value = this.total),
    "history_infos" to bamValueOrNull(value = this.historyInfos),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardHistoryData? {
      json ?: return null
      return DeveloperApiCardHistoryData(
        total = readInt64(json.fields["total"]),
        historyInfos = readList(json.fields["history_infos"]) {
            item -> readObject(item) { json2 -> DeveloperApiCardPublishHistoryInfo.fromJson(json = json2) } },
      )
    }
  }
}
