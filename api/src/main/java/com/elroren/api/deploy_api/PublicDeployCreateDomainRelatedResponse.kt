/*
 * Wraps a domain-related creation reply of code, msg and data. toJson writes the three keys, and
 * fromJson reads them back, passing the nested data object to
 * PublicDeployCreateDomainRelatedData.fromJson, which in turn parses the domain field.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployCreateDomainRelatedResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployCreateDomainRelatedData? = null,
) : BamJsonSerializable {
    /**
     * These key names must match the ones read in fromJson, or a round trip drops fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDomainRelatedResponse? {
            if (json == null) {
                return null
            }
            return PublicDeployCreateDomainRelatedResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployCreateDomainRelatedData.fromJson(it) },
            )
        }
    }
}
