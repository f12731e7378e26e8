/*
 * Carries the reply to an STS credentials request: an error code, an error message and a nested
 * credentials object. These are converted to and from a BamValue object under the error_code,
 * error_msg and data keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileGetMobileSTSCredentialsResponse(
    val errorCode: Double? = null,
    val errorMsg: String? = null,
    val data: CozeClawGatewayMobileMobileSTSCredentials? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "error_code" to bamValueOrNull(errorCode),
            "error_msg" to bamValueOrNull(errorMsg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileGetMobileSTSCredentialsResponse? {
            if (json == null) {
                // Only a null object returns null; any non-null object yields a response built
                // from whatever the three readers return.
                return null
            }
            return CozeClawGatewayMobileGetMobileSTSCredentialsResponse(
                errorCode = readDouble(json.fields["error_code"]),
                errorMsg = readString(json.fields["error_msg"]),
                data = readObject(json.fields["data"], CozeClawGatewayMobileMobileSTSCredentials::fromJson),
            )
        }
    }
}
