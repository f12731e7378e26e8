/*
 * Holds a deploy response made of a numeric code, a message and a nested default-domain data
 * object, and converts it to and from the Bam JSON object model. toJson and fromJson use the same
 * three keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field defaults to null, so an instance can be built with any of the three values left out.
 */
data class PublicDeployCreateDefaultDomainRelatedResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployCreateDefaultDomainRelatedData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null. Otherwise the nested data object is passed through readObject
        // to its own type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDefaultDomainRelatedResponse? = json?.let {
            PublicDeployCreateDefaultDomainRelatedResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> PublicDeployCreateDefaultDomainRelatedData.fromJson(value) },
            )
        }
    }
}
