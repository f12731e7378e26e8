/*
 * Converts a plugin's statistics record to and from a BamValue object keyed in snake_case: toJson
 * writes each property under a fixed key, and the companion's fromJson reads the same keys back
 * into a new instance. The two methods share no state, so the only link between them is the key
 * set, which must stay identical in both for a value to survive a round trip. Text, flag and ratio
 * fields go through the generic helpers. The three count fields are held as strings and go through
 * the int64 helpers in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * @property heat 热度
 * @property successRate 成功率
 * @property avgExecDurationMs 平均执行时间
 * @property botsUseCount 使用Bot数量
 * @property associatedBotsUseCount 关联到Bot数量
 * @property callCount 调用量
 */
data class OpenApiPluginInfo(
    val description: String? = null,
    val isCallAvailable: Boolean? = null,
    val totalToolsCount: Double? = null,
    val favoriteCount: Double? = null,
    val heat: Double? = null,
    val successRate: Double? = null,
    val avgExecDurationMs: Double? = null,
    val botsUseCount: String? = null,
    val associatedBotsUseCount: String? = null,
    val callCount: String? = null,
) : BamJsonSerializable {
    /**
     * All ten properties are paired with their key. For example, callCount "12" is written under
     * "call_count" through bamInt64NumberOrNull, not bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "description" to bamValueOrNull(description),
            "is_call_available" to bamValueOrNull(isCallAvailable),
            "total_tools_count" to bamValueOrNull(totalToolsCount),
            "favorite_count" to bamValueOrNull(favoriteCount),
            "heat" to bamValueOrNull(heat),
            "success_rate" to bamValueOrNull(successRate),
            "avg_exec_duration_ms" to bamValueOrNull(avgExecDurationMs),
            "bots_use_count" to bamInt64NumberOrNull(botsUseCount),
            "associated_bots_use_count" to bamInt64NumberOrNull(associatedBotsUseCount),
            "call_count" to bamInt64NumberOrNull(callCount),
        )
    }

    companion object {
        /**
         * A null object yields null rather than a record with all fields null, so callers must
         * handle null. A key absent from fields looks up as null and is passed to its read helper
         * like any other value.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPluginInfo? {
            if (json == null) {
                return null
            }
            return OpenApiPluginInfo(
                description = readString(json.fields["description"]),
                isCallAvailable = readBoolean(json.fields["is_call_available"]),
                totalToolsCount = readDouble(json.fields["total_tools_count"]),
                favoriteCount = readDouble(json.fields["favorite_count"]),
                heat = readDouble(json.fields["heat"]),
                successRate = readDouble(json.fields["success_rate"]),
                avgExecDurationMs = readDouble(json.fields["avg_exec_duration_ms"]),
                botsUseCount = readInt64(json.fields["bots_use_count"]),
                associatedBotsUseCount = readInt64(json.fields["associated_bots_use_count"]),
                callCount = readInt64(json.fields["call_count"]),
            )
        }
    }
}
