/*
 * Holds one page of domain-related deploy entries, a total and the item list, and converts it to
 * and from a BamValue object under the keys total and items.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicDeployListDomainRelatedData(
    val total: Double? = null,
    val items: List<PublicDeployDomainRelated>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total" to bamValueOrNull(total),
        "items" to bamValueOrNull(items)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDomainRelatedData? {
            json ?: return null
            return PublicDeployListDomainRelatedData(
                total = readDouble(json.fields["total"]),
                items = readList(json.fields["items"]) { value -> value.let { readObject(it) { PublicDeployDomainRelated.fromJson(it) } } }
            )
        }
    }
}
