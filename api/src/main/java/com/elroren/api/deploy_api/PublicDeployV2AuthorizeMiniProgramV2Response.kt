/*
 * Holds a response's code, msg and nested data, and converts it to and from a BamValue object.
 * toJson writes each field under its key through bamValueOrNull, and fromJson reads the same keys
 * back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2AuthorizeMiniProgramV2Response(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: PublicDeployV2AuthorizeMiniProgramV2Data? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    companion object {
        // A null json gives a null response rather than an empty one. The data field's nested
        // object is passed through readObject to
        // PublicDeployV2AuthorizeMiniProgramV2Data.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2AuthorizeMiniProgramV2Response? = json?.let {
            PublicDeployV2AuthorizeMiniProgramV2Response(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                `data` = readObject(it.fields["data"]) { value -> PublicDeployV2AuthorizeMiniProgramV2Data.fromJson(value) },
            )
        }
    }
}
