/*
 * Holds the product entries of a suggestion reply and maps them to and from a Bam object under the
 * "suggestions" key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSearchNLSuggestResponseData(
    val suggestions: List<PublicApiProductInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suggestions" to bamValueOrNull(this.suggestions),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchNLSuggestResponseData? = json?.let {
            PublicApiSearchNLSuggestResponseData(
                readList(json.fields["suggestions"]) { item -> readObject(item) { obj -> PublicApiProductInfo.fromJson(obj) } },
            )
        }
    }
}
