/*
 * Maps a user label (id, name, icon URI, icon URL and jump link) to and from a BamValue object
 * whose keys are the snake_case forms of the property names. Every property is nullable and
 * defaults to null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotCommonUserLabel(
    public val labelId: String? = null,
    public val labelName: String? = null,
    public val iconUri: String? = null,
    public val iconUrl: String? = null,
    public val jumpLink: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamValueOrNull(labelId),
        "label_name" to bamValueOrNull(labelName),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "jump_link" to bamValueOrNull(jumpLink),
    )

    public companion object {
        // A null json gives a null label. Otherwise each property is read from the key toJson
        // writes it under, so renaming a key on only one side breaks round trips.
        public fun fromJson(json: BamValue.ObjectValue?): BotCommonUserLabel? = json?.let {
            BotCommonUserLabel(
                labelId = readString(it.fields["label_id"]),
                labelName = readString(it.fields["label_name"]),
                iconUri = readString(it.fields["icon_uri"]),
                iconUrl = readString(it.fields["icon_url"]),
                jumpLink = readString(it.fields["jump_link"]),
            )
        }
    }
}
