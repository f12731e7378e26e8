/*
 * Wraps a single time_ms marker position in milliseconds, held as String and passed through the
 * int64 helpers in both directions; a null JSON object gives a null marker.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenMeetingMarker(
    val timeMs: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "time_ms" to bamInt64NumberOrNull(timeMs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenMeetingMarker? = if (json == null) null else ListenMeetingMarker(
            timeMs = readInt64(json.fields["time_ms"]),
        )
    }
}
