/*
 * Converts the popup-info reply to and from a BamValue object. fromJson reads the keys code, msg
 * and data, and toJson writes the same three keys back.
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

data class ResourceGetPopupInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetPopupInfoData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetPopupInfoResponse? {
            // Null input gives a null response.
            if (json == null) return null
            // The code field holds text, but it is read through readInt64 here and written through
            // bamInt64NumberOrNull in toJson. The data object is parsed by
            // ResourceGetPopupInfoData.fromJson.
            return ResourceGetPopupInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetPopupInfoData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }
}
