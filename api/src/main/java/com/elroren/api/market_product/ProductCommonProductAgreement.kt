/*
 * Holds an optional product agreement record and converts it to and from a BamValue object,
 * mapping each camelCase property to a snake_case key, such as hasSigned to has_signed. toJson and
 * the companion fromJson use the same six keys, so an instance written by one can be read back by
 * the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProductCommonProductAgreement(
    val title: String? = null,
    val description: String? = null,
    val link: String? = null,
    val name: String? = null,
    val hasSigned: Boolean? = null,
    val canSign: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "link" to bamValueOrNull(link),
        "name" to bamValueOrNull(name),
        "has_signed" to bamValueOrNull(hasSigned),
        "can_sign" to bamValueOrNull(canSign),
    )

    companion object {
        // Returns null only when the whole object is null; for any other object it always builds
        // an instance, reading each property from its own key.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonProductAgreement? {
            if (json == null) return null
            return ProductCommonProductAgreement(
                title = json.fields["title"].readString(),
                description = json.fields["description"].readString(),
                link = json.fields["link"].readString(),
                name = json.fields["name"].readString(),
                hasSigned = json.fields["has_signed"].readBoolean(),
                canSign = json.fields["can_sign"].readBoolean(),
            )
        }
    }
}
