/*
 * Holds one subtitle's text with its start and end times in milliseconds and converts it to and
 * from a BamValue object. Both directions use the keys text, start_ms and end_ms, so fromJson
 * reads back what toJson writes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** Subtitle information */
data class VideoSchemaSubtitle(
    val text: String? = null,
    val startMs: Double? = null,
    val endMs: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to text.bamValueOrNull(),
        "start_ms" to startMs.bamValueOrNull(),
        "end_ms" to endMs.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaSubtitle? {
            // A null object yields no subtitle at all, rather than one whose fields are all null.
            if (json == null) return null
            return VideoSchemaSubtitle(
                text = json.fields["text"].readString(),
                startMs = json.fields["start_ms"].readDouble(),
                endMs = json.fields["end_ms"].readDouble(),
            )
        }
    }
}
