/*
 * Holds only a code and a message under the keys code and msg, the same shape as the publish
 * connector response without its data object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployPublishConnectorResult(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployPublishConnectorResult? {
            if (json == null) return null
            // code is read with readDouble, so a numeric wire value comes back as a Double.
            return PublicDeployPublishConnectorResult(readDouble(json.fields["code"]), readString(json.fields["msg"]))
        }
    }
}
