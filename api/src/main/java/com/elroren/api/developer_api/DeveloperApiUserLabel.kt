/*
 * Converts a user label's id, name, icon and link to and from a BamValue object; every field is a
 * plain optional string, written and read under matching snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUserLabel (
    val labelId: String? = null,
    val labelName: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val jumpLink: String? = null,

): BamJsonSerializable {
    /**
     * iconUri and iconUrl are separate fields with separate keys, so both must be set to carry
     * both values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamValueOrNull(this.labelId),
        "label_name" to bamValueOrNull(this.labelName),
        "icon_uri" to bamValueOrNull(this.iconUri),
        "icon_url" to bamValueOrNull(this.iconUrl),
        "jump_link" to bamValueOrNull(this.jumpLink),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUserLabel? {
        // A null object yields null rather than a label with every field empty.
        if (json == null) {
            return null
        }
        return DeveloperApiUserLabel(
            labelId = readString(json.fields["label_id"]),
            labelName = readString(json.fields["label_name"]),
            iconUri = readString(json.fields["icon_uri"]),
            iconUrl = readString(json.fields["icon_url"]),
            jumpLink = readString(json.fields["jump_link"]),
        )
    }
    }
}
