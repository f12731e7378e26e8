/*
 * Describes a request to delete favorites, listed by ids and by related URIs, and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FavoritesDeleteFavoritesReq(
    val ids: List<String>? = null,
    val relatedUris: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ids" to bamValueOrNull(ids),
        "related_uris" to bamValueOrNull(relatedUris)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesDeleteFavoritesReq? {
            if (json == null) return null
            return FavoritesDeleteFavoritesReq(
                readList(json.fields["ids"]) { readString(it) },
                readList(json.fields["related_uris"]) { readString(it) }
            )
        }
    }
}
