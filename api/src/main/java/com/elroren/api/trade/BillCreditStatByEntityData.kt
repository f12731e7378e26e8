/*
 * Holds credit usage statistics for one entity and converts them to and from a BamValue object.
 * toJson and fromJson use the same keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

/**
 * The two total maps keep their entries as raw BamValue keyed by string, so reading their inner
 * structure is left to callers. The other three figures are plain doubles.
 */
data class BillCreditStatByEntityData(
  val accumulatedUsage: Double? = null,
  val connectorTotal: Map<String, BamValue>? = null,
  val dateTotal: Map<String, BamValue>? = null,
  val growthRate: Double? = null,
  val periodTotal: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "accumulated_usage" to bamValueOrNull(accumulatedUsage),
    "connector_total" to bamValueOrNull(connectorTotal),
    "date_total" to bamValueOrNull(dateTotal),
    "growth_rate" to bamValueOrNull(growthRate),
    "period_total" to bamValueOrNull(periodTotal),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillCreditStatByEntityData? {
      // A null object returns null instead of an instance with every property empty.
      val fields = json?.fields ?: return null
      return BillCreditStatByEntityData(
        accumulatedUsage = readDouble(fields["accumulated_usage"]),
        connectorTotal = readJsonObject(fields["connector_total"]),
        dateTotal = readJsonObject(fields["date_total"]),
        growthRate = readDouble(fields["growth_rate"]),
        periodTotal = readDouble(fields["period_total"]),
      )
    }
  }
}
