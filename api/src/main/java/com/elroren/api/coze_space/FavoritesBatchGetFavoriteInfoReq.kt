/*
 * Carries the favorite IDs for a batch favorite-info request, written under favorite_ids and read
 * back as a list of strings; a null input object gives a null request.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * favoriteIds defaults to null, so a no-argument instance is an empty request.
 */
data class FavoritesBatchGetFavoriteInfoReq(
    val favoriteIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("favorite_ids" to favoriteIds.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesBatchGetFavoriteInfoReq? =
            if (json == null) {
                null
            } else {
                FavoritesBatchGetFavoriteInfoReq(
                    favoriteIds = readList(json.fields["favorite_ids"]) { readString(it) }
                )
            }
    }

}
