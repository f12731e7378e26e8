/*
 * Converts an admin image-tag list reply to and from a BamValue object. toJson writes code, msg
 * and data under those keys, and fromJson reads the same keys back, handing the data object to
 * AdminListImageTagData.fromJson.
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

data class AdminListImageTagResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListImageTagData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListImageTagResponse? {
            json ?: return null
            return AdminListImageTagResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminListImageTagData.fromJson(it) }
            )
        }
    }
}
