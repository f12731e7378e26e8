/*
 * Represents one date's usage of a single API and maps it to and from a BamValue object.
 * BillSkillAPIUsageByDateData.fromJson builds each of its list entries through this class's
 * fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillSkillAPIUsageByDateItem(
  val date: String? = null,
  val apiId: String? = null,
  val apiName: String? = null,
  val callCount: String? = null,
  val estimatedConsumePoints: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "date" to bamValueOrNull(date),
    "api_id" to bamValueOrNull(apiId),
    "api_name" to bamValueOrNull(apiName),
    "call_count" to bamInt64NumberOrNull(callCount),
    "estimated_consume_points" to bamValueOrNull(estimatedConsumePoints)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIUsageByDateItem? = json?.let {
      BillSkillAPIUsageByDateItem(
        date = readString(it.fields["date"]),
        apiId = readString(it.fields["api_id"]),
        apiName = readString(it.fields["api_name"]),
        callCount = readInt64(it.fields["call_count"]),
        estimatedConsumePoints = readString(it.fields["estimated_consume_points"])
      )
    }
  }
}
