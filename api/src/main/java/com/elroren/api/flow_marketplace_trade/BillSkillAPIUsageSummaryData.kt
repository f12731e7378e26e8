/*
 * Maps summary totals for Skill API usage to and from a BamValue object with snake_case keys, with
 * toJson and fromJson mirroring each other field by field.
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

/**
 * Skill API 使用情况汇总数据
 */
data class BillSkillAPIUsageSummaryData(
    val paidApiCount: Double? = null,
    val totalCallCount: String? = null,
    val estimatedTotalConsumePoints: String? = null,
    val lastUpdatedAt: String? = null,
    val dataStartTimestamp: String? = null,
) : BamJsonSerializable {
    /**
     * Unlike the string-held counters, paidApiCount is a Double passed to bamValueOrNull;
     * totalCallCount and both timestamps go out as int64 numbers, and the points estimate goes out
     * as a string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "paid_api_count" to bamValueOrNull(paidApiCount),
        "total_call_count" to bamInt64NumberOrNull(totalCallCount),
        "estimated_total_consume_points" to bamValueOrNull(estimatedTotalConsumePoints),
        "last_updated_at" to bamInt64NumberOrNull(lastUpdatedAt),
        "data_start_timestamp" to bamInt64NumberOrNull(dataStartTimestamp),
    )

    companion object {
        // Each reader matches how toJson writes its field: readDouble for paidApiCount, readInt64
        // for the int64 fields and readString for the points estimate. A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIUsageSummaryData? = json?.let {
            BillSkillAPIUsageSummaryData(
                paidApiCount = readDouble(it.fields["paid_api_count"]),
                totalCallCount = readInt64(it.fields["total_call_count"]),
                estimatedTotalConsumePoints = readString(it.fields["estimated_total_consume_points"]),
                lastUpdatedAt = readInt64(it.fields["last_updated_at"]),
                dataStartTimestamp = readInt64(it.fields["data_start_timestamp"]),
            )
        }
    }
}
