/*
 * Describes an update to one long-term-memory entry and converts it to and from a BAM object
 * value. toJson writes all eleven properties under snake_case keys, and fromJson reads those same
 * keys back, choosing a read helper that matches each property's type.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

public data class LongTermMemoryLongTermMemoryUpdateRequest(
    val botId: String? = null,
    val connectorId: String? = null,
    val bizId: String? = null,
    val newContent: String? = null,
    val eventMs: String? = null,
    val ext: Map<String, BamValue>? = null,
    val tags: List<String?>? = null,
    val timeCapsuleItemType: Double? = null,
    val iid: String? = null,
    val metaType: LongTermMemoryMetaType? = null,
    val memoryType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "bot_id" to bamValueOrNull(botId),
      "connector_id" to bamValueOrNull(connectorId),
      "biz_id" to bamValueOrNull(bizId),
      "new_content" to bamValueOrNull(newContent),
      "event_ms" to bamValueOrNull(eventMs),
      "ext" to bamValueOrNull(ext),
      "tags" to bamValueOrNull(tags),
      "time_capsule_item_type" to bamValueOrNull(timeCapsuleItemType),
      "iid" to bamValueOrNull(iid),
      "meta_type" to bamValueOrNull(metaType),
      "memory_type" to bamValueOrNull(memoryType),
  )
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryUpdateRequest? = if (json == null) null else LongTermMemoryLongTermMemoryUpdateRequest(
        botId = readString(json.fields["bot_id"]),
        connectorId = readString(json.fields["connector_id"]),
        bizId = readString(json.fields["biz_id"]),
        newContent = readString(json.fields["new_content"]),
        eventMs = readString(json.fields["event_ms"]),
        ext = readJsonObject(json.fields["ext"]),
        tags = readList(json.fields["tags"]) { value -> readString(value) },
        timeCapsuleItemType = readDouble(json.fields["time_capsule_item_type"]),
        iid = readString(json.fields["iid"]),
        metaType = LongTermMemoryMetaType.fromJson(json.fields["meta_type"]),
        memoryType = readString(json.fields["memory_type"]),
    )
  }
}
