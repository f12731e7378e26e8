/*
 * Converts an audio-extraction payload to and from a Bam JSON object. vid is read and written as a
 * string. start_time and end_time are held as Strings in Kotlin but go through the int64 helpers
 * on both sides. toJson and fromJson share the same three keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoExtractAudioReqPayload(
    val vid: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "vid" to vid.bamValueOrNull(),
            "start_time" to startTime.bamInt64NumberOrNull(),
            "end_time" to endTime.bamInt64NumberOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExtractAudioReqPayload? {
            // Returns null for a null object instead of building a payload with every field null.
            if (json == null) return null
            return VideoExtractAudioReqPayload(
                vid = json.fields["vid"].readString(),
                startTime = json.fields["start_time"].readInt64(),
                endTime = json.fields["end_time"].readInt64()
            )
        }
    }
}
