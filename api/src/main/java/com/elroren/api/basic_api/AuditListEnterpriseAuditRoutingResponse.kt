/*
 * Converts a response made of a numeric code, a message and a nested routing data object to and
 * from the BamValue object form. toJson writes these three fields under the keys "code", "message"
 * and "data", and fromJson reads the same keys back.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AuditListEnterpriseAuditRoutingResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AuditEnterpriseAuditRoutingData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null input gives null rather than an empty response. The nested "data" object is
        // parsed by AuditEnterpriseAuditRoutingData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AuditListEnterpriseAuditRoutingResponse? {
            if (json == null) return null
            return AuditListEnterpriseAuditRoutingResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { AuditEnterpriseAuditRoutingData.fromJson(it) },
            )
        }
    }
}
