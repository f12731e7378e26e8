/*
 * Holds a sandbox's CPU figures (used amount, quota, usage rate and alarm rate) as optional
 * doubles and converts them to and from a BAM object, where the camelCase properties become
 * snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class SandboxCpuUsageDetail(
    val used: Double? = null,
    val quota: Double? = null,
    val usageRate: Double? = null,
    val alarmRate: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamValueOrNull(used),
        "quota" to bamValueOrNull(quota),
        "usage_rate" to bamValueOrNull(usageRate),
        "alarm_rate" to bamValueOrNull(alarmRate),
    )

    companion object {
        // Returns null when given null; otherwise each field is looked up by its snake_case key,
        // and an absent key passes a null lookup to readDouble.
        fun fromJson(json: BamValue.ObjectValue?): SandboxCpuUsageDetail? =
            json?.let {
                SandboxCpuUsageDetail(
                    used = readDouble(it.fields["used"]),
                    quota = readDouble(it.fields["quota"]),
                    usageRate = readDouble(it.fields["usage_rate"]),
                    alarmRate = readDouble(it.fields["alarm_rate"]),
                )
            }
    }
}
