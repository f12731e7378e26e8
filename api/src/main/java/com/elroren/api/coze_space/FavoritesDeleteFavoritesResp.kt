/*
 * Holds the reply to a delete-favorites request as a code and a message, and converts it to and
 * from a BamValue object. A null input object gives a null result rather than an empty reply.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FavoritesDeleteFavoritesResp(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesDeleteFavoritesResp? {
            if (json == null) return null
            return FavoritesDeleteFavoritesResp(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
