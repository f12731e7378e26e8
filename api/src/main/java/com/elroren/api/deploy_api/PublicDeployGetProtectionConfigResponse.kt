/*
 * Holds the reply to a protection-config request, made of a numeric code, a message and a
 * protection-config data payload, and converts it to and from a BamValue object. The data key is
 * parsed by passing the nested object to PublicDeployGetProtectionConfigData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetProtectionConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetProtectionConfigData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetProtectionConfigResponse? {
            // A null input yields a null response, not one whose fields are all null.
            if (json == null) return null
            return PublicDeployGetProtectionConfigResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployGetProtectionConfigData.fromJson(it) },
            )
        }
    }
}
