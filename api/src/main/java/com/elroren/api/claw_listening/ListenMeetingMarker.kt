/*
 * Holds one marker time in milliseconds, kept as a String and passed through the Int64 helpers
 * under time_ms; fromJson returns null only when given a null object.
 */
package com.elroren.api.claw_listening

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
        fun fromJson(json: BamValue.ObjectValue?): ListenMeetingMarker? {
            if (json == null) return null
            return ListenMeetingMarker(
                timeMs = readInt64(json.fields["time_ms"]),
            )
        }
    }
}
