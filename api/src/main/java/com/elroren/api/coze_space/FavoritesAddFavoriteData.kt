/*
 * Converts the result of adding a favorite to and from JSON, nesting the favorite under the single
 * key favorite_info. Writing and reading that nested object are handed to FavoritesFavoriteInfo.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FavoritesAddFavoriteData(val favoriteInfo: FavoritesFavoriteInfo? = null) :
    BamJsonSerializable
{
    override fun toJson(): BamValue.ObjectValue =
        bamObject("favorite_info" to bamValueOrNull(this.favoriteInfo))

    @Suppress("DuplicatedCode")
    companion object
    {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesAddFavoriteData? =
            json?.let {
                FavoritesAddFavoriteData(
                    favoriteInfo =
                        readObject(it.fields["favorite_info"]) { obj ->
                            FavoritesFavoriteInfo.fromJson(obj)
                        }
                )
            }
    }
}
