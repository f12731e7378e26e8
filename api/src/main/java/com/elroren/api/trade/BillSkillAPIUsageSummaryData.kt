/*
 * Carries a usage summary for paid APIs and converts it to and from a BamValue object with
 * snake_case keys. toJson and fromJson use the same set of keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * paidApiCount is the one numeric field kept as a Double, read with readDouble and written through
 * bamValueOrNull. The call count and timestamps are String values passed through the int64 readers
 * and writers.
 */
data class BillSkillAPIUsageSummaryData(
  val paidApiCount: Double? = null,
  val totalCallCount: String? = null,
  val estimatedTotalConsumePoints: String? = null,
  val lastUpdatedAt: String? = null,
  val dataStartTimestamp: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "paid_api_count" to bamValueOrNull(paidApiCount),
    "total_call_count" to bamInt64NumberOrNull(totalCallCount),
    "estimated_total_consume_points" to bamValueOrNull(estimatedTotalConsumePoints),
    "last_updated_at" to bamInt64NumberOrNull(lastUpdatedAt),
    "data_start_timestamp" to bamInt64NumberOrNull(dataStartTimestamp)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIUsageSummaryData? = json?.let {
      BillSkillAPIUsageSummaryData(
        paidApiCount = readDouble(it.fields["paid_api_count"]),
        totalCallCount = readInt64(it.fields["total_call_count"]),
        estimatedTotalConsumePoints = readString(it.fields["estimated_total_consume_points"]),
        lastUpdatedAt = readInt64(it.fields["last_updated_at"]),
        dataStartTimestamp = readInt64(it.fields["data_start_timestamp"])
      )
    }
  }
}
