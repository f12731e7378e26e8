/*
 * Wraps the list of FavoritesFavoriteInfo entries found under a tag, mapped to and from a BamValue
 * object under the key tag_favorites_list.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FavoritesTagFavoritesData(
    val tagFavoritesList: List<FavoritesFavoriteInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_favorites_list" to bamValueOrNull(tagFavoritesList)
    )

    companion object {
        // Each list item goes through readObject and then FavoritesFavoriteInfo.fromJson, so items
        // are decoded one by one as objects.
        fun fromJson(json: BamValue.ObjectValue?): FavoritesTagFavoritesData? =
            if (json == null) null else FavoritesTagFavoritesData(
                tagFavoritesList = readList(json.fields["tag_favorites_list"]) { item -> readObject(item) { value -> FavoritesFavoriteInfo.fromJson(value) } }
            )
    }
}
