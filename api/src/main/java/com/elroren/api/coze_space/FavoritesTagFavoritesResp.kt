/*
 * Wraps the tag-favorites response envelope of code, msg and data for the BAM JSON layer, mapping
 * between Kotlin property names and wire keys in both directions. toJson and fromJson use the same
 * three keys, and the nested data object is parsed by FavoritesTagFavoritesData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FavoritesTagFavoritesResp(
    val code: String? = null,
    val msg: String? = null,
    val data: FavoritesTagFavoritesData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesTagFavoritesResp? {
            json ?: return null
            return FavoritesTagFavoritesResp(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { FavoritesTagFavoritesData.fromJson(it) }
            )
        }
    }
}
