/*
 * Carries a request to update a favorite: its id and a list of tag ids. Both are converted to and
 * from BAM JSON objects under the keys id and tag_ids.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FavoritesUpdateFavoriteInfoReq(
    val id: String? = null,
    val tagIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "tag_ids" to bamValueOrNull(tagIds)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUpdateFavoriteInfoReq? {
            json ?: return null
            return FavoritesUpdateFavoriteInfoReq(
                id = readString(json.fields["id"]),
                tagIds = readList(json.fields["tag_ids"]) { readString(it) }
            )
        }
    }
}
