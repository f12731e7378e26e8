/*
 * Answers the basic audit settings request with a code, a message and an optional
 * ServiceAuditConfData payload, converting all three to and from a BamValue object.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServiceGetBasicAuditConfResponse(
    val data: ServiceAuditConfData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServiceGetBasicAuditConfResponse? {
            if (json == null) return null
            return ServiceGetBasicAuditConfResponse(
                data = readObject(json.fields["data"]) { ServiceAuditConfData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
