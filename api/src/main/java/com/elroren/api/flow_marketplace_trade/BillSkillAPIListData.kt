/*
 * Holds a list of skill API items with two timestamps; toJson writes the items and timestamps, and
 * fromJson rebuilds each item through BillSkillAPIItem.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillSkillAPIListData(
  val items: List<BillSkillAPIItem>? = null,
  val lastUpdatedAt: String? = null,
  val dataStartTimestamp: String? = null
) : BamJsonSerializable {
  /**
   * The timestamps are Kotlin strings but go through the int64 helpers, bamInt64NumberOrNull here
   * and readInt64 in fromJson, in both directions.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "items" to bamValueOrNull(items),
      "last_updated_at" to bamInt64NumberOrNull(lastUpdatedAt),
      "data_start_timestamp" to bamInt64NumberOrNull(dataStartTimestamp))

  companion object {
    // A null object yields null.
    fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIListData? = if (json == null) null else BillSkillAPIListData(readList(json.fields["items"]) { value -> readObject(value) { BillSkillAPIItem.fromJson(it) } }, readInt64(json.fields["last_updated_at"]), readInt64(json.fields["data_start_timestamp"]))
  }
}
