/*
 * Holds one page of long-term-memory list results, namely the items, a total and the last
 * clear-all time, and converts it to and from a BAM object value using the same three snake_case
 * keys in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class LongTermMemoryLongTermMemoryListResponse(
    val timeCapsuleItems: List<LongTermMemoryLongTermMemoryItem?>? = null,
    val total: Double? = null,
    val lastClearAllTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "time_capsule_items" to bamValueOrNull(timeCapsuleItems),
      "total" to bamValueOrNull(total),
      "last_clear_all_time" to bamValueOrNull(lastClearAllTime),
  )
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryListResponse? = if (json == null) null else LongTermMemoryLongTermMemoryListResponse(
        timeCapsuleItems = readList(json.fields["time_capsule_items"]) { value -> readObject(value) { LongTermMemoryLongTermMemoryItem.fromJson(it) } },
        total = readDouble(json.fields["total"]),
        lastClearAllTime = readString(json.fields["last_clear_all_time"]),
    )
  }
}
