/*
 * Reply to the routing update, holding only a numeric code and a message, written and read under
 * identical keys.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AuditUpdateEnterpriseAuditRoutingResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditUpdateEnterpriseAuditRoutingResponse? {
            // A null object yields null rather than an instance, but an object lacking either key
            // still builds one, passing the null from the field lookup to the reader.
            if (json == null) return null
            return AuditUpdateEnterpriseAuditRoutingResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
