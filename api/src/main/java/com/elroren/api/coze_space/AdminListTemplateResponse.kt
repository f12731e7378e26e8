/*
 * Maps the admin template listing response between Kotlin fields and a BamValue object. toJson
 * writes code, msg and data under fixed keys, and fromJson reads them back, handing the nested
 * data object to AdminListTemplateData.fromJson.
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

data class AdminListTemplateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListTemplateData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListTemplateResponse? {
            if (json == null) return null
            return AdminListTemplateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminListTemplateData.fromJson(it) }
            )
        }
    }
}
