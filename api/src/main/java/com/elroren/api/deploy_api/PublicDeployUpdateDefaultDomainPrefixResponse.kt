/*
 * Models the reply to a default domain prefix update: a numeric code, a message and a nested data
 * object. toJson and fromJson map these to the keys code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployUpdateDefaultDomainPrefixResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployUpdateDefaultDomainPrefixData? = null,
): BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicDeployUpdateDefaultDomainPrefixResponse? = json?.let {
            PublicDeployUpdateDefaultDomainPrefixResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { objectJson -> PublicDeployUpdateDefaultDomainPrefixData.fromJson(objectJson) },
            )
        }
    }
}
