/*
 * Holds one page of the V2 voice list: the voices, a cursor string for the next page and a flag
 * saying whether more pages exist. toJson and fromJson use the same snake_case keys, so an object
 * written by one can be read back by the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundGetVoiceListV2Data(
    val voiceList: List<PlaygroundVoiceConfigV2>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "voice_list" to voiceList.bamValueOrNull(),
            "next_cursor" to nextCursor.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull(),
        )

    public companion object {
        // Each voice_list element goes through PlaygroundVoiceConfigV2.fromJson, and a null json
        // gives null rather than an empty page.
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVoiceListV2Data? {
            if (json == null) return null
            return PlaygroundGetVoiceListV2Data(
                voiceList = json.fields["voice_list"].readList { value ->
                    value.readObject(PlaygroundVoiceConfigV2.Companion::fromJson)
                },
                nextCursor = json.fields["next_cursor"].readString(),
                hasMore = json.fields["has_more"].readBoolean(),
            )
        }
    }
}
