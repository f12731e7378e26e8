/*
 * Wraps the reply to a batch favorite-count call. It has the same code, msg and data layout as the
 * add-favorite reply, but data is parsed as FavoritesBatchGetFavoriteCountData.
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

data class FavoritesBatchGetFavoriteCountResp(
    val code: String? = null,
    val msg: String? = null,
    val data: FavoritesBatchGetFavoriteCountData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesBatchGetFavoriteCountResp? {
            if (json == null) {
                return null
            } else {
                return FavoritesBatchGetFavoriteCountResp(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(json.fields["data"]) { FavoritesBatchGetFavoriteCountData.fromJson(it) }
                )
            }
        }
    }
}
