/*
 * Holds the parameters of a long-term-memory list call and converts them to and from a BAM object
 * value. toJson writes each property under a snake_case key, and the companion's fromJson reads
 * those same keys back, so each property maps to exactly one key in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the ones it needs; offset, limit and the
 * item type are held as Double.
 */
public data class LongTermMemoryLongTermMemoryListRequest(
    val botId: String? = null,
    val connectorId: String? = null,
    val offset: Double? = null,
    val limit: Double? = null,
    val timeCapsuleItemType: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "bot_id" to bamValueOrNull(botId),
      "connector_id" to bamValueOrNull(connectorId),
      "offset" to bamValueOrNull(offset),
      "limit" to bamValueOrNull(limit),
      "time_capsule_item_type" to bamValueOrNull(timeCapsuleItemType),
  )
  public companion object {
    // A null input yields null rather than an instance, and each key string here must match the
    // one toJson writes, or that property would not survive a round trip.
    public fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryListRequest? = if (json == null) null else LongTermMemoryLongTermMemoryListRequest(
        botId = readString(json.fields["bot_id"]),
        connectorId = readString(json.fields["connector_id"]),
        offset = readDouble(json.fields["offset"]),
        limit = readDouble(json.fields["limit"]),
        timeCapsuleItemType = readDouble(json.fields["time_capsule_item_type"]),
    )
  }
}
