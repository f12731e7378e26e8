/*
 * Reports CPU usage for a sandbox as four optional doubles: amount used, quota, usage rate and
 * alarm rate.
 */
package com.elroren.api.ide_api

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
    /**
     * Property names are camelCase in Kotlin but snake_case in JSON, so usageRate travels as
     * usage_rate and alarmRate as alarm_rate, and fromJson reads the same keys back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamValueOrNull(used),
        "quota" to bamValueOrNull(quota),
        "usage_rate" to bamValueOrNull(usageRate),
        "alarm_rate" to bamValueOrNull(alarmRate),
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): SandboxCpuUsageDetail? = json?.let { SandboxCpuUsageDetail(used = readDouble(it.fields["used"]), quota = readDouble(it.fields["quota"]), usageRate = readDouble(it.fields["usage_rate"]), alarmRate = readDouble(it.fields["alarm_rate"])) } }
}
