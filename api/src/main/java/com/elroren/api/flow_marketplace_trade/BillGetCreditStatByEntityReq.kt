/*
 * Holds the request for credit statistics of one entity and converts it to and from a BamValue
 * object tree. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back. The enum-like fields (entity type, summary period, stat time unit) are decoded by
 * their own fromJson readers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BillGetCreditStatByEntityReq(
    /** 实体id，传资源id或调用esp填写的主体id */
    val entityId: String? = null,
    /** 用户主体：ENTITY_TYPE_USER */
    val entityType: CommonBenefitEntityType? = null,
    /** 计费应用id列表(当Entity为User时) */
    val connectorIds: List<String>? = null,
    /** 汇总区间 */
    val summaryPeriod: BillSummaryPeriod? = null,
    /** 统计时间单元,当前期支持天和小时 */
    val statTimeUnit: BillStatTimeUnit? = null
) : BamJsonSerializable {
    /**
     * Every key is passed to bamObject whether or not its property is null; how a null is encoded
     * is left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_id" to entityId.bamValueOrNull(),
        "entity_type" to entityType.bamValueOrNull(),
        "connector_ids" to connectorIds.bamValueOrNull(),
        "summary_period" to summaryPeriod.bamValueOrNull(),
        "stat_time_unit" to statTimeUnit.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillGetCreditStatByEntityReq? {
            // A null input yields a null request, not a request whose fields are all null.
            if (json == null) return null
            // connector_ids is read as a list, and each item is read as a string.
            return BillGetCreditStatByEntityReq(
                entityId = json.fields["entity_id"].readString(),
                entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                connectorIds = json.fields["connector_ids"].readList { it.readString() },
                summaryPeriod = BillSummaryPeriod.fromJson(json.fields["summary_period"]),
                statTimeUnit = BillStatTimeUnit.fromJson(json.fields["stat_time_unit"]),
            )
        }
    }
}
