/*
 * Wraps a single favorite id that is read from and written to the favorite_id key. fromJson
 * returns null for a null object, and toJson passes favoriteId through bamValueOrNull, as the
 * other types here do for their optional fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonFavorite(
    val favoriteId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonFavorite? {
            if (json == null) return null
            return CommonFavorite(
                favoriteId = readString(json.fields["favorite_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "favorite_id" to bamValueOrNull(favoriteId)
        )
    }
}
