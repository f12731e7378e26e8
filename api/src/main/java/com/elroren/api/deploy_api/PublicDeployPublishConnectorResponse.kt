/*
 * Carries the reply to a connector publish call as a code, a message and a nested data object, and
 * converts it to and from a BamValue object keyed by code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployPublishConnectorResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployPublishConnectorData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployPublishConnectorResponse? {
            if (json == null) return null
            // The constructor arguments are positional: code is read with readDouble and msg with
            // readString, and data is parsed by PublicDeployPublishConnectorData.fromJson through
            // readObject.
            return PublicDeployPublishConnectorResponse(readDouble(json.fields["code"]), readString(json.fields["msg"]), readObject(json.fields["data"]) { PublicDeployPublishConnectorData.fromJson(it) })
        }
    }
}
