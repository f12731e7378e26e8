/*
 * Represents a tag-update request made of a tag id, name and description, each optional. Each is
 * written under the snake_case keys tag_id, tag_name and tag_desc, and fromJson reads every key
 * back with readString.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FavoritesUpdateTagReq(
    val tagId: String? = null,
    val tagName: String? = null,
    val tagDesc: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "tag_id" to bamValueOrNull(tagId),
            "tag_name" to bamValueOrNull(tagName),
            "tag_desc" to bamValueOrNull(tagDesc)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUpdateTagReq? {
            // A null input object yields null, not a request whose fields are all null.
            json ?: return null
            return FavoritesUpdateTagReq(
                tagId = readString(json.fields["tag_id"]),
                tagName = readString(json.fields["tag_name"]),
                tagDesc = readString(json.fields["tag_desc"])
            )
        }
    }
}
