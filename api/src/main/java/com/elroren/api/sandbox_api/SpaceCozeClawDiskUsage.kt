/*
 * Carries used and quota disk figures as 64-bit integers that the Kotlin side holds as String.
 * They are read with readInt64 and written with bamInt64NumberOrNull under the keys used and
 * quota.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * ECS disk usage.
 */
data class SpaceCozeClawDiskUsage(
    val used: String? = null,
    val quota: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamInt64NumberOrNull(used),
        "quota" to bamInt64NumberOrNull(quota),
    )

    companion object {
        // Null input gives null, and a missing key leaves its field null.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawDiskUsage? {
            if (json == null) return null
            return SpaceCozeClawDiskUsage(
                used = readInt64(json.fields["used"]),
                quota = readInt64(json.fields["quota"]),
            )
        }
    }
}
