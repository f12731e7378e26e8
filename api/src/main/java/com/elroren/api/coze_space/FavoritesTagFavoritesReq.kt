/*
 * Holds a tag name and description for a favorites tag request, converted to and from a BamValue
 * object under the keys tag_name and tag_desc.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FavoritesTagFavoritesReq(
    val tagName: String? = null,
    val tagDesc: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_name" to bamValueOrNull(tagName),
        "tag_desc" to bamValueOrNull(tagDesc)
    )

    companion object {
        // A null object gives null; otherwise both strings are read with readString from their
        // snake-case keys.
        fun fromJson(json: BamValue.ObjectValue?): FavoritesTagFavoritesReq? =
            if (json == null) null else FavoritesTagFavoritesReq(
                tagName = readString(json.fields["tag_name"]),
                tagDesc = readString(json.fields["tag_desc"])
            )
    }
}
