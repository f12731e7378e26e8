/*
 * Holds a list of voice configurations and a total, and converts them to and from a BamValue
 * object under the keys "voice_list" and "total". fromJson reads each list element through
 * PlaygroundVoiceConfig.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundCountVoiceList(
    val voiceList: List<PlaygroundVoiceConfig>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice_list" to voiceList.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json itself is null. Any non-null object builds an instance, even
        // when neither key is present.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCountVoiceList? {
            if (json == null) {
                return null
            }
            return PlaygroundCountVoiceList(
                voiceList = readList(json.fields["voice_list"]) { value ->
                    readObject(value) { objectJson -> PlaygroundVoiceConfig.fromJson(objectJson) }
                },
                total = readDouble(json.fields["total"]),
            )
        }
    }
}
