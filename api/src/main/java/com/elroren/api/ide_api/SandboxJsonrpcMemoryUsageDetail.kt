/*
 * Converts a memory usage record between a BamValue object and this data class, using the keys
 * used, quota, usage_rate and alarm_rate. The used and quota values are held as Strings here:
 * fromJson reads them with readInt64, and toJson writes them back as 64-bit numbers through
 * bamInt64NumberOrNull. The two rates are read and written as Doubles.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

/**
 * 内存用量信息
 * 
 * @property used 已使用内存
 * @property quota 总内存
 * @property usageRate 内存使用率
 * @property alarmRate 内存使用报警阈值
 */
data class SandboxJsonrpcMemoryUsageDetail(
    val used: String? = null,
    val quota: String? = null,
    val usageRate: Double? = null,
    val alarmRate: Double? = null,
) : BamJsonSerializable {

    /**
     * The keys here must match those read in fromJson below, or a value written by one side is not
     * picked up by the other.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "used" to bamInt64NumberOrNull(used),
            "quota" to bamInt64NumberOrNull(quota),
            "usage_rate" to bamValueOrNull(usageRate),
            "alarm_rate" to bamValueOrNull(alarmRate)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcMemoryUsageDetail? {
            // A null input returns null instead of an instance whose four fields are all null.
            if (json == null) return null
            return SandboxJsonrpcMemoryUsageDetail(
                used = readInt64(json.fields["used"]),
                quota = readInt64(json.fields["quota"]),
                usageRate = readDouble(json.fields["usage_rate"]),
                alarmRate = readDouble(json.fields["alarm_rate"])
            )
        }
    }
}
