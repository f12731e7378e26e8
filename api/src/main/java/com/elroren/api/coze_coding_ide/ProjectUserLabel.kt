/*
 * Maps a user label of five optional strings to and from a BamValue object. fromJson reads back
 * the same snake_case keys that toJson writes, so toJson output can be passed straight back
 * through fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectUserLabel(
    public val labelId: String? = null,
    public val labelName: String? = null,
    public val iconUri: String? = null,
    public val iconUrl: String? = null,
    public val jumpLink: String? = null,
) : BamJsonSerializable {

    /**
     * Each property goes under a fixed snake_case key, so renaming a key here without the matching
     * one in fromJson breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamValueOrNull(this.labelId),
        "label_name" to bamValueOrNull(this.labelName),
        "icon_uri" to bamValueOrNull(this.iconUri),
        "icon_url" to bamValueOrNull(this.iconUrl),
        "jump_link" to bamValueOrNull(this.jumpLink),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUserLabel? {
            // A null object yields a null label rather than a label with every field unset.
            if (json == null) return null
            return ProjectUserLabel(
                labelId = readString(json.fields["label_id"]),
                labelName = readString(json.fields["label_name"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                jumpLink = readString(json.fields["jump_link"]),
            )
        }
    }
}
