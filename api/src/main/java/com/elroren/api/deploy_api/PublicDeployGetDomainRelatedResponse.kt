/*
 * Wraps a deploy domain lookup reply as code, msg and a nested data object, and converts it to and
 * from a BamValue object tree. fromJson and toJson use the same three keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetDomainRelatedResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetDomainRelatedData? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null input returns null. The data field is parsed by passing it through readObject to
         * PublicDeployGetDomainRelatedData.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDomainRelatedResponse? = json?.let {
            PublicDeployGetDomainRelatedResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> PublicDeployGetDomainRelatedData.fromJson(value) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
}
