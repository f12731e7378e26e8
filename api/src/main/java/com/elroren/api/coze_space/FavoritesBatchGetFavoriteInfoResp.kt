/*
 * Wraps a batch favorite-info reply: a code, a message and a FavoritesBatchGetFavoriteInfoData
 * payload. toJson writes the three fields into one object, and fromJson reads them back. The data
 * field is handed on to FavoritesBatchGetFavoriteInfoData.fromJson, and a null input gives a null
 * response.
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

data class FavoritesBatchGetFavoriteInfoResp(
    val code: String? = null,
    val msg: String? = null,
    val data: FavoritesBatchGetFavoriteInfoData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesBatchGetFavoriteInfoResp? =
            if (json == null) {
                null
            } else {
                FavoritesBatchGetFavoriteInfoResp(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(json.fields["data"]) { value -> FavoritesBatchGetFavoriteInfoData.fromJson(value) }
                )
            }
    }

}
