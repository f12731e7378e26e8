/*
 * Holds a numeric code and a message, mapped to and from a BamValue object under the keys code and
 * msg; fromJson gives null for a null object and reads each field with readDouble and readString.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiManageSpaceIntegrationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiManageSpaceIntegrationResponse? = json?.let { ApiManageSpaceIntegrationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
        ) }
    }
}
