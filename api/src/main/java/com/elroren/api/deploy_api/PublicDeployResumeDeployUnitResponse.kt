/*
 * Holds a numeric code and a message, converted to and from a JSON object with the keys code and
 * msg.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployResumeDeployUnitResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployResumeDeployUnitResponse? {
            // Only a null object yields null. An object lacking code or msg still builds a
            // response, passing the null lookup to readDouble or readString.
            if (json == null) return null
            return PublicDeployResumeDeployUnitResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
