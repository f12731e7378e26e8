/*
 * Holds the summary of a produced bot (id, name, description, icon URL, link), all optional
 * strings, and converts it to and from a JSON object. toJson and fromJson use the same five
 * snake_case keys, so each key written is the key read back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundProduceBotData(
    val botId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val link: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_url" to bamValueOrNull(iconUrl),
            "link" to bamValueOrNull(link),
        )
    companion object {
        // Returns null only when the whole object is null; otherwise each field is read on its own
        // with readString under its key.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundProduceBotData? = json?.let {
            PlaygroundProduceBotData(
                botId = readString(it.fields["bot_id"]),
                name = readString(it.fields["name"]),
                description = readString(it.fields["description"]),
                iconUrl = readString(it.fields["icon_url"]),
                link = readString(it.fields["link"]),
            )
        }
    }
}
