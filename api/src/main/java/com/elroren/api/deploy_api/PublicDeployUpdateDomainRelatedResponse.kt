/*
 * Models the reply to a domain settings update, carrying only a numeric code and a message under
 * the keys code and msg.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployUpdateDomainRelatedResponse(
    val code: Double? = null,
    val msg: String? = null,
): BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Only code and msg are read, so any other key in the incoming object, such as data, is
        // dropped; null input returns null.
        fun fromJson(json: ObjectValue?): PublicDeployUpdateDomainRelatedResponse? = json?.let {
            PublicDeployUpdateDomainRelatedResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
