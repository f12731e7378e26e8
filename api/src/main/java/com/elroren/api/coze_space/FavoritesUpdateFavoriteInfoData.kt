/*
 * Holds the data payload of an update-favorite-info response: a single favorite_info object,
 * written and parsed under that snake_case key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FavoritesUpdateFavoriteInfoData(
    val favoriteInfo: FavoritesFavoriteInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("favorite_info" to bamValueOrNull(favoriteInfo))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUpdateFavoriteInfoData? {
            json ?: return null
            return FavoritesUpdateFavoriteInfoData(
                favoriteInfo = readObject(json.fields["favorite_info"]) { FavoritesFavoriteInfo.fromJson(it) }
            )
        }
    }
}
