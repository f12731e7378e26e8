/*
 * Holds the data of a search suggestion reply and converts it to and from a BamValue object tree.
 * It keeps two suggestion lists, one of PublicApiProductMetaInfo under suggestions and one of
 * PublicApiProductInfo under suggestion_v2, and toJson and fromJson share the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSearchSuggestResponseData(
    val suggestions: List<PublicApiProductMetaInfo>? = null,
    val hasMore: Boolean? = null,
    val suggestionV2: List<PublicApiProductInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "suggestions" to bamValueOrNull(suggestions),
            "has_more" to bamValueOrNull(hasMore),
            "suggestion_v2" to bamValueOrNull(suggestionV2),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchSuggestResponseData? {
            val jsonObject = json ?: return null
            // Both lists decode each element through readObject into the element type's fromJson,
            // while has_more is read with readBoolean.
            return PublicApiSearchSuggestResponseData(
                suggestions = readList(jsonObject.fields["suggestions"]) { value ->
                    readObject(value) { nested -> PublicApiProductMetaInfo.fromJson(nested) }
                },
                hasMore = readBoolean(jsonObject.fields["has_more"]),
                suggestionV2 = readList(jsonObject.fields["suggestion_v2"]) { value ->
                    readObject(value) { nested -> PublicApiProductInfo.fromJson(nested) }
                },
            )
        }
    }
}
