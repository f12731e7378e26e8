/*
 * Holds a response envelope with a numeric code, a message and a nested deploy application
 * payload, converting it to and from a BamValue object. The payload is passed whole to
 * bamValueOrNull when writing. When reading, it is rebuilt by its own type's fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2GetDeployApplicationV2Response(
    val code: Double? = null,
    val msg: String? = null,
    val data: com.elroren.api.deploy_api.PublicDeployV2DeployApplicationV2? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // readObject receives the raw data value and a lambda that calls
        // PublicDeployV2DeployApplicationV2.fromJson, so the nested type's parsing rules apply to
        // the payload.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetDeployApplicationV2Response? {
            if (json == null) {
                return null
            }
            return PublicDeployV2GetDeployApplicationV2Response(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value ->
                    com.elroren.api.deploy_api.PublicDeployV2DeployApplicationV2.fromJson(value)
                },
            )
        }
    }
}
