/*
 * Describes a sandbox's memory usage as a used amount, a quota and usage and alarm rates, and
 * converts it to and from a BamValue object under matching keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SandboxMemoryUsageDetail(
    val used: String? = null, // 已使用
    val quota: String? = null, // 总配额
    val usageRate: Double? = null, // 使用率
    val alarmRate: Double? = null, // 告警使用率
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "used" to bamValueOrNull(used),
            "quota" to bamValueOrNull(quota),
            "usage_rate" to bamValueOrNull(usageRate),
            "alarm_rate" to bamValueOrNull(alarmRate)
        )

    companion object {
        // A null input gives null rather than a detail with all four fields null.
        fun fromJson(json: BamValue.ObjectValue?): SandboxMemoryUsageDetail? {
            if (json == null) return null
            return SandboxMemoryUsageDetail(
                used = readString(json.fields["used"]),
                quota = readString(json.fields["quota"]),
                usageRate = readDouble(json.fields["usage_rate"]),
                alarmRate = readDouble(json.fields["alarm_rate"])
            )
        }
    }
}
