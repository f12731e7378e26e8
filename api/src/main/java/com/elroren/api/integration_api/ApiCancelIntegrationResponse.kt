/*
 * Models the reply to a cancel-integration call: a numeric code and a message, converted to and
 * from a BamValue object with the keys "code" and "msg".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiCancelIntegrationResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * The code field is a Double, so the numeric code is carried as a floating-point value on both
     * sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                "code" to bamValueOrNull(code),
                "msg" to bamValueOrNull(msg)
            )

    companion object {
        // A null object gives null; otherwise both fields go through readDouble and readString.
        fun fromJson(json: BamValue.ObjectValue?): ApiCancelIntegrationResponse? {
            if (json == null) return null
            return ApiCancelIntegrationResponse(
                    code = readDouble(json.fields["code"]),
                    msg = readString(json.fields["msg"])
                )
        }
    }
}
