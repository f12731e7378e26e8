/*
 * Carries the filters for a credit statistic query by entity and maps them to and from a BamValue
 * object under snake_case keys. toJson and fromJson use the same five keys, so renaming a key on
 * only one side would break the match between them.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every field defaults to null, so a request can be built with only the filters it needs.
 */
data class BillGetCreditStatByEntityReq(
  val entityId: String? = null,
  val entityType: CommonBenefitEntityType? = null,
  val connectorIds: List<String>? = null,
  val summaryPeriod: BillSummaryPeriod? = null,
  val statTimeUnit: BillStatTimeUnit? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_id" to bamValueOrNull(entityId),
    "entity_type" to bamValueOrNull(entityType),
    "connector_ids" to bamValueOrNull(connectorIds),
    "summary_period" to bamValueOrNull(summaryPeriod),
    "stat_time_unit" to bamValueOrNull(statTimeUnit),
  )

  companion object {
    // A null json returns null rather than an empty request. connector_ids is decoded item by item
    // with readString, and the three typed fields go to each type's own fromJson.
    fun fromJson(json: BamValue.ObjectValue?): BillGetCreditStatByEntityReq? = json?.let {
      BillGetCreditStatByEntityReq(
        entityId = readString(it.fields["entity_id"]),
        entityType = CommonBenefitEntityType.fromJson(it.fields["entity_type"]),
        connectorIds = readList(it.fields["connector_ids"]) { item -> readString(item) },
        summaryPeriod = BillSummaryPeriod.fromJson(it.fields["summary_period"]),
        statTimeUnit = BillStatTimeUnit.fromJson(it.fields["stat_time_unit"]),
      )
    }
  }
}
