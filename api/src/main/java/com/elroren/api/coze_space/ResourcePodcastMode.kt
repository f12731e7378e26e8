/*
 * Describes one podcast mode as a label and value pair with the voices it allows, and converts it
 * to and from a BamValue object. It sits between ResourcePodcastConfig, whose mode_options entries
 * it decodes, and ResourcePodcastVoice, which decodes each voice_options entry.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourcePodcastMode(
    val label: String? = null,
    val value: String? = null,
    val voiceOptions: List<ResourcePodcastVoice>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "value" to bamValueOrNull(value),
        "voice_options" to bamValueOrNull(voiceOptions)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourcePodcastMode? {
            if (json == null) return null
            // Wire keys are snake_case while properties are camelCase, so voiceOptions is read
            // from and written to voice_options.
            return ResourcePodcastMode(
                label = readString(json.fields["label"]),
                value = readString(json.fields["value"]),
                voiceOptions = readList(json.fields["voice_options"]) { item -> readObject(item) { ResourcePodcastVoice.fromJson(it) } }
            )
        }
    }
}
