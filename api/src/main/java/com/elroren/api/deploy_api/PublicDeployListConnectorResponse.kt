/*
 * Envelope for the connector listing reply: a numeric code, a message and a
 * PublicDeployListConnectorData payload. Each part is mapped to and from a BamValue object under
 * the keys code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployListConnectorResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: PublicDeployListConnectorData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(`data`)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListConnectorResponse? {
            if (json == null) {
                return null
            }
            // code is read as a Double, not an integer, so any comparison against a status value
            // must use that type. The data key is decoded as an object by
            // PublicDeployListConnectorData.fromJson, which returns null when given null.
            return PublicDeployListConnectorResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { PublicDeployListConnectorData.fromJson(it) }
            )
        }
    }
}
