/*
 * Models one part of a plugin tool's content as a BamValue object: an optional type string, one
 * optional slot each for text, image, file, audio and video payloads, and an open extra map.
 * toJson writes each property under a key of the same name, and fromJson reads those keys back,
 * passing each nested object to its own type's fromJson. Nothing here ties type to which payload
 * is set, so several payloads or none may be filled.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginToolContentPart(
    val type: String? = null,
    val text: PluginToolTextContent? = null,
    val image: PluginToolImageContent? = null,
    val file: PluginToolFileContent? = null,
    val audio: PluginToolAudioContent? = null,
    val video: PluginToolVideoContent? = null,
    val extra: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
        "image" to image.bamValueOrNull(),
        "file" to file.bamValueOrNull(),
        "audio" to audio.bamValueOrNull(),
        "video" to video.bamValueOrNull(),
        "extra" to extra.bamValueOrNull()
    )

    companion object {
        // Returns null only for a null argument; any other object yields a part, with each
        // property taken from its matching key and extra kept as a raw map.
        fun fromJson(json: BamValue.ObjectValue?): PluginToolContentPart? {
            if (json == null) {
                return null
            }
            return PluginToolContentPart(
                type = json.fields["type"].readString(),
                text = json.fields["text"].readObject { PluginToolTextContent.fromJson(it) },
                image = json.fields["image"].readObject { PluginToolImageContent.fromJson(it) },
                file = json.fields["file"].readObject { PluginToolFileContent.fromJson(it) },
                audio = json.fields["audio"].readObject { PluginToolAudioContent.fromJson(it) },
                video = json.fields["video"].readObject { PluginToolVideoContent.fromJson(it) },
                extra = json.fields["extra"].readJsonObject()
            )
        }
    }
}
