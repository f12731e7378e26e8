/*
 * Models the reply to a template duplication, made of a numeric code, a message and an
 * OpenApiDuplicateTemplateData payload, and maps it to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response for duplicating template
 */
public data class OpenApiDuplicateTemplateResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenApiDuplicateTemplateData? = null,
) : BamJsonSerializable {
    /**
     * data is passed whole to bamValueOrNull under the data key, and fromJson reads it back
     * through OpenApiDuplicateTemplateData.fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenApiDuplicateTemplateResponse? =
            json?.let {
        // Inside readObject's lambda, it names the nested data value, not the outer response
        // object.
        OpenApiDuplicateTemplateResponse(code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"]) { OpenApiDuplicateTemplateData.fromJson(it) },
                
            )
            }
    }
}
