/*
 * Describes an image model's limits, a minimum and maximum resolution and an ipm value, and
 * converts them to and from a Bam JSON object under snake_case keys.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiImageModelLimit(
    val resolutionMin: String? = null,
    val resolutionMax: String? = null,
    val ipm: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resolution_min" to bamValueOrNull(resolutionMin),
        "resolution_max" to bamValueOrNull(resolutionMax),
        "ipm" to bamInt64NumberOrNull(ipm),
    )

    companion object {
        fun fromJson(v: BamValue.ObjectValue?): ApiImageModelLimit? {
            if (v == null) return null
            return ApiImageModelLimit(
                resolutionMin = readString(v.fields["resolution_min"]),
                resolutionMax = readString(v.fields["resolution_max"]),
                ipm = readInt64(v.fields["ipm"]),
            )
        }
    }
}
