/*
 * Holds a usage counter (amount used against a total, a strategy, a validity window and a reset
 * period) and converts it to and from a BamValue object with snake_case keys. The two timestamps
 * are kept as strings in Kotlin but go through int64 helpers on both sides, while reset_period
 * stays a plain string.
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
 * 用量相关
 */
data class CommonCommonCounter(
    val used: Double? = null, // 已经使用的量
    val total: Double? = null, // 总量
    val strategy: CommonResourceUsageStrategy? = null, // 计费策略
    val startAt: String? = null, // 生效时间戳
    val endAt: String? = null, // 失效时间戳
    val resetPeriod: String? = null, // 用量重置周期
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "used" to used.bamValueOrNull,
            "total" to total.bamValueOrNull,
            "strategy" to strategy.bamValueOrNull,
            "start_at" to startAt.bamInt64NumberOrNull,
            "end_at" to endAt.bamInt64NumberOrNull,
            "reset_period" to resetPeriod.bamValueOrNull,
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonCommonCounter? {
            json ?: return null
            // Arguments are positional in constructor order, so reordering the fields means
            // reordering this list; strategy goes through its enum's fromJson and is null for an
            // unknown code.
            return CommonCommonCounter(
                readDouble(json.fields["used"]),
                readDouble(json.fields["total"]),
                CommonResourceUsageStrategy.fromJson(json.fields["strategy"]),
                readInt64(json.fields["start_at"]),
                readInt64(json.fields["end_at"]),
                readString(json.fields["reset_period"]),
            )
        }
    }
}
