/*
 * Wraps a suggestion reply as a code, a message and a nested data object, converting each to and
 * from the Bam JSON value model. fromJson hands the nested object to
 * PublicApiSearchNLSuggestResponseData.fromJson, so decoding runs from the response to data to
 * each product entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSearchNLSuggestResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiSearchNLSuggestResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchNLSuggestResponse? = json?.let {
            PublicApiSearchNLSuggestResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { obj -> PublicApiSearchNLSuggestResponseData.fromJson(obj) },
            )
        }
    }
}
