/*
 * Holds one subtitle line with its text and its start and end times, named in milliseconds and
 * stored as doubles. It converts to and from a BamValue object keyed text, start_ms and end_ms.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoCommonSubtitle(
    val text: String? = null,
    val startMs: Double? = null,
    val endMs: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
        "text" to bamValueOrNull(text),
        "start_ms" to bamValueOrNull(startMs),
        "end_ms" to bamValueOrNull(endMs)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCommonSubtitle? {
            if (json == null) return null
            // Times are read with readDouble and are not checked against each other, so an endMs
            // before startMs passes through unchanged.
            return VideoCommonSubtitle(
        readString(json.fields["text"]),
        readDouble(json.fields["start_ms"]),
        readDouble(json.fields["end_ms"])
    )
        }
    }
}
