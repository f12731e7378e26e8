/*
 * Holds a video model's limits, a list of resolution strings and five numeric values, and maps
 * them to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiVideoModelLimit(
    val resolutions: List<String>? = null,
    val durationMin: Double? = null,
    val durationMax: Double? = null,
    val fps: Double? = null,
    val concurrency: Double? = null,
    val rpm: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resolutions" to bamValueOrNull(resolutions),
        "duration_min" to bamValueOrNull(durationMin),
        "duration_max" to bamValueOrNull(durationMax),
        "fps" to bamValueOrNull(fps),
        "concurrency" to bamValueOrNull(concurrency),
        "rpm" to bamValueOrNull(rpm)
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): ApiVideoModelLimit? { if (json == null) return null; return ApiVideoModelLimit(
        resolutions = readList(json.fields.get("resolutions")) { readString(it) },
        durationMin = readDouble(json.fields.get("duration_min")),
        durationMax = readDouble(json.fields.get("duration_max")),
        fps = readDouble(json.fields.get("fps")),
        concurrency = readDouble(json.fields.get("concurrency")),
        rpm = readDouble(json.fields.get("rpm"))
    ) } }
}
