/*
 * Carries a tag name, a tag description and a list of FavoritesFavoriteInfo entries, written under
 * tag_name, tag_desc and favorite_info_list. fromJson reads the same three keys and returns null
 * for a null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FavoritesCreateTagReq(
    val tagName: String? = null,
    val tagDesc: String? = null,
    val favoriteInfoList: List<FavoritesFavoriteInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_name" to tagName.bamValueOrNull(),
        "tag_desc" to tagDesc.bamValueOrNull(),
        "favorite_info_list" to favoriteInfoList.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesCreateTagReq? = json?.let {
            FavoritesCreateTagReq(
                tagName = readString(it.fields["tag_name"]),
                tagDesc = readString(it.fields["tag_desc"]),
                favoriteInfoList = readList(it.fields["favorite_info_list"]) { item -> readObject(item) { requiredValue -> FavoritesFavoriteInfo.fromJson(requiredValue) } }
            )
        }
    }
}
