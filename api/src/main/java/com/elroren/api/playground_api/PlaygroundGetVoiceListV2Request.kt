/*
 * Describes a paged V2 voice-list query filtered by language code, space id and voice scene, and
 * converts it to and from a BamValue object. Paging is driven by pageSize together with the opaque
 * nextCursor string.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PlaygroundGetVoiceListV2Request(
    val languageCode: String? = null,
    val spaceId: String? = null,
    val voiceType: PlaygroundVoiceScene? = null,
    val pageSize: Double? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    /**
     * pageSize is a Double, so a page size of 20 is held as 20.0, and each field is written under
     * the same snake_case key that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "language_code" to languageCode.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "voice_type" to voiceType.bamValueOrNull(),
            "page_size" to pageSize.bamValueOrNull(),
            "next_cursor" to nextCursor.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVoiceListV2Request? {
            if (json == null) return null
            // voice_type is handed straight to PlaygroundVoiceScene.fromJson as a raw value, while
            // the string and number fields use the generic readers.
            return PlaygroundGetVoiceListV2Request(
                languageCode = json.fields["language_code"].readString(),
                spaceId = json.fields["space_id"].readString(),
                voiceType = PlaygroundVoiceScene.fromJson(json.fields["voice_type"]),
                pageSize = json.fields["page_size"].readDouble(),
                nextCursor = json.fields["next_cursor"].readString(),
            )
        }
    }
}
