/*
 * Holds one voiceprint entry, made of an id, a name, an avatar URL and a creation time. It
 * converts to and from a BamValue object whose keys are the snake_case forms of the property
 * names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VoiceprintVoiceprint(
    val voiceprintId: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val createTime: String? = null
) : BamJsonSerializable {

    /**
     * The creation time is kept as a String in Kotlin but is written through bamInt64NumberOrNull,
     * so it goes out as a 64-bit number rather than text. fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voiceprint_id" to bamValueOrNull(voiceprintId),
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "create_time" to bamInt64NumberOrNull(createTime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceprintVoiceprint? {
            val source = json ?: return null
            return VoiceprintVoiceprint(
                voiceprintId = readString(source.fields["voiceprint_id"]),
                name = readString(source.fields["name"]),
                avatarUrl = readString(source.fields["avatar_url"]),
                createTime = readInt64(source.fields["create_time"])
            )
        }
    }
}
