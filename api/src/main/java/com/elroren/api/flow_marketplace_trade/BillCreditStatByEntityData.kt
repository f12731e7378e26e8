/*
 * Carries bill credit statistics for one entity: three numeric figures and two maps, all optional.
 * toJson and fromJson use the same five snake_case keys. The two maps are passed through as raw
 * BamValue entries, and neither their keys nor their values are interpreted here.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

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
    // A null object yields null, and each key is read independently, so one absent field leaves
    // only that property null.
    fun fromJson(json: BamValue.ObjectValue?): BillCreditStatByEntityData? = json?.let {
      BillCreditStatByEntityData(
        accumulatedUsage = it.fields["accumulated_usage"].readDouble(),
        connectorTotal = it.fields["connector_total"].readJsonObject(),
        dateTotal = it.fields["date_total"].readJsonObject(),
        growthRate = it.fields["growth_rate"].readDouble(),
        periodTotal = it.fields["period_total"].readDouble(),
      )
    }
  }
}
