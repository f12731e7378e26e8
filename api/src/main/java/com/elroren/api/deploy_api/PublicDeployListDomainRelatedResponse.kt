/*
 * Wraps the reply to the domain-related listing: a numeric code, a message and a nested
 * PublicDeployListDomainRelatedData, converted to and from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployListDomainRelatedResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployListDomainRelatedData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDomainRelatedResponse? {
            // A null input yields a null response rather than one with all fields null.
            json ?: return null
            return PublicDeployListDomainRelatedResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = json.fields["data"].let { readObject(it) { PublicDeployListDomainRelatedData.fromJson(it) } }
            )
        }
    }
}
