/*
 * Holds the reply to the list-biz-type request: a numeric code, a message and a nested data
 * object, converted to and from a BamValue object under matching keys.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AuditListVolcanoContentSecurityBizTypeResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AuditListVolcanoContentSecurityBizTypeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditListVolcanoContentSecurityBizTypeResponse? {
            if (json == null) return null
            return AuditListVolcanoContentSecurityBizTypeResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"], AuditListVolcanoContentSecurityBizTypeData::fromJson)
            )
        }
    }
}
