/*
 * Wraps the industry-template listing reply in a numeric code, a message and the data payload.
 * fromJson reads the scalars directly and hands the data object to
 * PublicApiListIndustryTemplatesData.fromJson, so nested parsing lives in that class; toJson
 * writes the three keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiListIndustryTemplatesResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiListIndustryTemplatesData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListIndustryTemplatesResponse? = json?.let {
            PublicApiListIndustryTemplatesResponse(
                readDouble(it.fields["code"]),
                readString(it.fields["message"]),
                readObject(it.fields["data"]) { value -> PublicApiListIndustryTemplatesData.fromJson(value) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )
}
