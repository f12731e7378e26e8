/*
 * Holds the reply to a favorites tag update and maps it to and from the JSON object tree; code
 * goes through the int64 helpers while msg is a plain string.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FavoritesUpdateTagResp(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // A null object yields null rather than an empty response; missing keys leave their fields
        // null.
        fun fromJson(json: BamValue.ObjectValue?): FavoritesUpdateTagResp? {
            if (json == null) return null
            return FavoritesUpdateTagResp(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
