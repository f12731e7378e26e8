/*
 * Wraps an online-environment reply as a code, a message and an optional data payload, and
 * converts each of them to and from an object value tree. The payload is built by the environment
 * data class's own converter.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2GetOnlineEnvironmentV2Response(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployV2GetOnlineEnvironmentV2Data? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetOnlineEnvironmentV2Response? =
            if (json == null) null else
                PublicDeployV2GetOnlineEnvironmentV2Response(
                    code = readDouble(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = json.fields["data"].let { value -> readObject(value, PublicDeployV2GetOnlineEnvironmentV2Data.Companion::fromJson) },
                )
    }
}
