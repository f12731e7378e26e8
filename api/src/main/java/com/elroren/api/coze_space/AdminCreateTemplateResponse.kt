/*
 * Models the reply to the template-creation request as a code, a message and an
 * AdminCreateTemplateData payload, converted to and from BamValue under the keys code, msg and
 * data.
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

data class AdminCreateTemplateResponse(
    // int64 value kept as a string
    val code: String? = null,
    val msg: String? = null,
    val data: AdminCreateTemplateData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTemplateResponse? {
            if (json == null) return null
            return AdminCreateTemplateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminCreateTemplateData.fromJson(it) }
            )
        }
    }
}
