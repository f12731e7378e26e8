/*
 * Maps a timed text segment to and from a BamValue object, storing start_time and end_time as
 * Double values beside the text.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// Segmented audio text information.

data class NewEventsAudioSegment(
    val text: String? = null,
    val startTime: Double? = null,
    val endTime: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to text.bamValueOrNull(),
        "start_time" to startTime.bamValueOrNull(),
        "end_time" to endTime.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsAudioSegment? {
            if (json == null) return null
            // No check here ties startTime to endTime or requires either one, so callers get the
            // values exactly as read, including nulls when a key is absent.
            return NewEventsAudioSegment(
                text = json.fields["text"].readString(),
                startTime = json.fields["start_time"].readDouble(),
                endTime = json.fields["end_time"].readDouble()
            )
        }
    }
}
