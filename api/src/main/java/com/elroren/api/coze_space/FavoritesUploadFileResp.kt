/*
 * Holds the reply to a favorites file upload: a status code, a message and a nested data object
 * with the stored file's identifiers. Encoding nests the data object's own JSON; decoding hands
 * the data field to FavoritesUploadRespData.fromJson through readObject.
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

data class FavoritesUploadFileResp(
    val code: String? = null,
    val msg: String? = null,
    val data: FavoritesUploadRespData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUploadFileResp? {
            if (json == null) return null
            return FavoritesUploadFileResp(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { FavoritesUploadRespData.fromJson(it) },
            )
        }
    }
}
