/*
 * Models a voice-list reply as a nullable list of voice configs plus a total count, converting it
 * to and from a BamValue object under the keys voice_list and total. Each list element is parsed
 * by PlaygroundVoiceConfigV2.fromJson, so the rules for a single element live there.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PlaygroundGetVoiceListResponse(
    val voiceList: List<PlaygroundVoiceConfigV2>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "voice_list" to voiceList.bamValueOrNull(),
            "total" to total.bamValueOrNull(),
        )

    public companion object {
        // A null input yields null rather than an empty response, and a key missing from fields is
        // looked up as null.
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVoiceListResponse? {
            if (json == null) return null
            return PlaygroundGetVoiceListResponse(
                voiceList = json.fields["voice_list"].readList { value ->
                    value.readObject(PlaygroundVoiceConfigV2.Companion::fromJson)
                },
                total = json.fields["total"].readDouble(),
            )
        }
    }
}
