/*
 * Describes a request to delete tags by their ids, and converts it to and from a BamValue object
 * under the single key ids.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FavoritesDeleteTagsReq(
    val ids: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ids" to bamValueOrNull(ids)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesDeleteTagsReq? {
            if (json == null) return null
            return FavoritesDeleteTagsReq(
                readList(json.fields["ids"]) { readString(it) }
            )
        }
    }
}
