/*
 * Wraps the payload of a batch favorite-info reply as one BAM object field, favorite_list. toJson
 * writes the list through bamValueOrNull. fromJson turns each element into a
 * FavoritesFavoriteInfo, and a null input object returns null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FavoritesBatchGetFavoriteInfoData(
    val favoriteList: List<FavoritesFavoriteInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("favorite_list" to favoriteList.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesBatchGetFavoriteInfoData? =
            if (json == null) {
                null
            } else {
                FavoritesBatchGetFavoriteInfoData(
                    favoriteList = readList(json.fields["favorite_list"]) {
                        readObject(it) { requiredValue -> FavoritesFavoriteInfo.fromJson(requiredValue) }
                    }
                )
            }
    }

}
