package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 用户标签
 *
 * @property labelId Optional field `label_id` in `UserCommonUserLabel`
 * @property labelName Optional field `label_name` in `UserCommonUserLabel`
 * @property iconUri Optional field `icon_uri` in `UserCommonUserLabel`
 * @property iconUrl Optional field `icon_url` in `UserCommonUserLabel`
 * @property jumpLink Optional field `jump_link` in `UserCommonUserLabel`
 */
data class UserCommonUserLabel(
    val labelId: String? = null,
    val labelName: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val jumpLink: String? = null
) : BamJsonSerializable {
    /**
     * Each key must match the one fromJson reads. icon_uri and icon_url differ by one letter and
     * feed separate fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamValueOrNull(labelId),
        "label_name" to bamValueOrNull(labelName),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "jump_link" to bamValueOrNull(jumpLink)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCommonUserLabel? {
            // A null object yields null rather than a label with every field unset, so callers can
            // tell an absent label from an empty one.
            if (json == null) {
                return null
            }
            return UserCommonUserLabel(
                labelId = readString(json.fields["label_id"]),
                labelName = readString(json.fields["label_name"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                jumpLink = readString(json.fields["jump_link"]),
            )
        }
    }
}
