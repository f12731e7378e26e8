/*
 * Wraps the reply to an add-favorite call as code, msg and data, converting it to and from
 * BamValue. The data field is parsed by FavoritesAddFavoriteData.fromJson.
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

data class FavoritesAddFavoriteResp(
    val code: String? = null,
    val msg: String? = null,
    val data: FavoritesAddFavoriteData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesAddFavoriteResp? {
            // A null json gives a null response; any other json yields a new object, with each
            // property left to its reader.
            if (json == null) {
                return null
            } else {
                return FavoritesAddFavoriteResp(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(json.fields["data"]) { FavoritesAddFavoriteData.fromJson(it) }
                )
            }
        }
    }
}
