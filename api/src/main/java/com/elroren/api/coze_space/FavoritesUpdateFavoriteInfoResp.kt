/*
 * Response envelope for updating a favorite's info: a code, a message and a
 * FavoritesUpdateFavoriteInfoData payload, with toJson and fromJson using the same keys. fromJson
 * returns null for a null object rather than an empty response, so callers must handle that case.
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

data class FavoritesUpdateFavoriteInfoResp(
    val code: String? = null,
    val msg: String? = null,
    val data: FavoritesUpdateFavoriteInfoData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUpdateFavoriteInfoResp? {
            json ?: return null
            return FavoritesUpdateFavoriteInfoResp(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { FavoritesUpdateFavoriteInfoData.fromJson(it) }
            )
        }
    }
}
