/*
 * Maps one per-day Skill API call record to and from a BamValue object whose keys are the
 * snake_case forms of its properties.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 按天 Skill API 调用明细项
 */
data class BillSkillAPIUsageByDateItem(
    val date: String? = null,
    val apiId: String? = null,
    val apiName: String? = null,
    val callCount: String? = null,
    val estimatedConsumePoints: String? = null,
) : BamJsonSerializable {
    /**
     * Only callCount goes out as an int64 number; estimatedConsumePoints is written as a plain
     * value, and fromJson reads it back with readString to match.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "date" to bamValueOrNull(date),
        "api_id" to bamValueOrNull(apiId),
        "api_name" to bamValueOrNull(apiName),
        "call_count" to bamInt64NumberOrNull(callCount),
        "estimated_consume_points" to bamValueOrNull(estimatedConsumePoints),
    )

    companion object {
        // A null object yields null; each field is looked up on its own in the fields map by its
        // snake_case key.
        fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIUsageByDateItem? = json?.let {
            BillSkillAPIUsageByDateItem(
                date = readString(it.fields["date"]),
                apiId = readString(it.fields["api_id"]),
                apiName = readString(it.fields["api_name"]),
                callCount = readInt64(it.fields["call_count"]),
                estimatedConsumePoints = readString(it.fields["estimated_consume_points"]),
            )
        }
    }
}
