/*
 * Holds the favorite count entries of a batch query and converts them to and from BamValue. Its
 * one key is the PascalCase FavoriteCountList, unlike the snake_case keys of its sibling types,
 * and both directions use it.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FavoritesBatchGetFavoriteCountData(
    val favoriteCountList: List<FavoritesFavoriteCountInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "FavoriteCountList" to bamValueOrNull(favoriteCountList)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesBatchGetFavoriteCountData? {
            if (json == null) {
                return null
            } else {
                return FavoritesBatchGetFavoriteCountData(
                    favoriteCountList = readList(json.fields["FavoriteCountList"]) { readObject(it) { FavoritesFavoriteCountInfo.fromJson(it) } }
                )
            }
        }
    }
}
