/*
 * Converts a sandbox memory usage record to and from a BamValue object, pairing each Kotlin field
 * with one snake_case key in both fromJson and toJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * MemoryUsageDetail 内存使用信息
 */
data class SandboxMemoryUsageDetail(
    val used: String? = null,
    val quota: String? = null,
    val usageRate: Double? = null,
    val alarmRate: Double? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object returns null; used and quota are read as strings, while usage_rate and
         * alarm_rate are read as doubles.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxMemoryUsageDetail? {
            val value = json ?: return null
            return SandboxMemoryUsageDetail(
                used = readString(value.fields["used"]),
                quota = readString(value.fields["quota"]),
                usageRate = readDouble(value.fields["usage_rate"]),
                alarmRate = readDouble(value.fields["alarm_rate"])
            )
        }
    }

    /**
     * Writes the same four keys that fromJson reads, each through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamValueOrNull(used),
        "quota" to bamValueOrNull(quota),
        "usage_rate" to bamValueOrNull(usageRate),
        "alarm_rate" to bamValueOrNull(alarmRate)
    )
}
