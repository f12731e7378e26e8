/*
 * Converts CPU usage figures to and from a BamValue object, with toJson and the companion's
 * fromJson sharing the same five snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class SpaceCozeClawCpuUsage(
    val used: String? = null,
    val quota: String? = null,
    val usageRate: Double? = null,
    val cores: Double? = null,
    val alarmRate: Double? = null,
) : BamJsonSerializable {
    /**
     * used and quota are held as strings yet written with bamInt64NumberOrNull and read with
     * readInt64, so they travel through the int64 helpers while usageRate, cores and alarmRate
     * take the plain double path; keep both sides matched when changing either field's type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to used.bamInt64NumberOrNull(),
        "quota" to quota.bamInt64NumberOrNull(),
        "usage_rate" to usageRate.bamValueOrNull(),
        "cores" to cores.bamValueOrNull(),
        "alarm_rate" to alarmRate.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCpuUsage? {
            // A null input yields a null result.
            json ?: return null
            return SpaceCozeClawCpuUsage(
                used = readInt64(json.fields["used"]),
                quota = readInt64(json.fields["quota"]),
                usageRate = readDouble(json.fields["usage_rate"]),
                cores = readDouble(json.fields["cores"]),
                alarmRate = readDouble(json.fields["alarm_rate"])
            )
        }
    }
}
