/*
 * Converts a user label of five optional strings to and from an object with the keys label_id,
 * label_name, icon_url, icon_uri and jump_link. toJson and fromJson use the same keys, so renaming
 * a key in only one of them breaks reading back what was written.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiUserLabel(
    val labelId: String? = null,
    val labelName: String? = null,
    val iconUrl: String? = null,
    val iconUri: String? = null,
    val jumpLink: String? = null,
) : BamJsonSerializable {
    /**
     * Every key is written whatever the property holds; bamValueOrNull decides how a null property
     * appears.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamValueOrNull(labelId),
        "label_name" to bamValueOrNull(labelName),
        "icon_url" to bamValueOrNull(iconUrl),
        "icon_uri" to bamValueOrNull(iconUri),
        "jump_link" to bamValueOrNull(jumpLink),
    )

    public companion object {
        // A null object gives a null label, not an empty one; an absent key hands a null lookup to
        // readString.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiUserLabel? = json?.let {
            OpenapiUserLabel(
                labelId = readString(json.fields["label_id"]),
                labelName = readString(json.fields["label_name"]),
                iconUrl = readString(json.fields["icon_url"]),
                iconUri = readString(json.fields["icon_uri"]),
                jumpLink = readString(json.fields["jump_link"]),
            )
        }
    }
}
