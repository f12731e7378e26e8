/*
 * Holds a gray status number and a map of voice info. It serializes to and from a BamValue object
 * with the same two keys each way.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

data class PlaygroundGrayVoiceResponse(
    val grayStatus: Double? = null,
    val voiceInfoMap: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "gray_status" to bamValueOrNull(grayStatus),
        "voice_info_map" to bamValueOrNull(voiceInfoMap)
    )

    companion object {
        // gray_status is read as a Double through readDouble. voice_info_map stays a map of
        // untyped BamValue entries for callers to interpret. Null input yields null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGrayVoiceResponse? = if (json == null) null else PlaygroundGrayVoiceResponse(
            readDouble(json.fields["gray_status"]),
            readJsonObject(json.fields["voice_info_map"])
        )
    }
}
