/*
 * Builds and parses the JSON body for a paged, date-bounded listing of skill API usage. The data
 * class keeps every field nullable, toJson maps each property to a snake_case key, and the
 * companion fromJson reads the same keys back. Both timestamps are Kotlin strings, yet they are
 * written with bamInt64NumberOrNull and read with readInt64 rather than the plain string helpers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillPublicListSkillAPIUsageByDateRequest(
  val startTimestamp: String? = null,
  val endTimestamp: String? = null,
  val enterpriseId: String? = null,
  val apiId: String? = null,
  val pageSize: Double? = null,
  val pageToken: String? = null,
) : BamJsonSerializable {
  /**
   * pageSize is a Double and pageToken a String, so both go through bamValueOrNull, unlike the two
   * timestamps.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
    "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "api_id" to bamValueOrNull(apiId),
    "page_size" to bamValueOrNull(pageSize),
    "page_token" to bamValueOrNull(pageToken),
  )

  companion object {
    // A null object yields a null request; otherwise each property is read from its own key.
    fun fromJson(json: BamValue.ObjectValue?): BillPublicListSkillAPIUsageByDateRequest? = json?.let { BillPublicListSkillAPIUsageByDateRequest(
      startTimestamp = json.fields["start_timestamp"].readInt64(),
      endTimestamp = json.fields["end_timestamp"].readInt64(),
      enterpriseId = json.fields["enterprise_id"].readString(),
      apiId = json.fields["api_id"].readString(),
      pageSize = json.fields["page_size"].readDouble(),
      pageToken = json.fields["page_token"].readString(),
    ) }
  }
}
