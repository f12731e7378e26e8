/*
 * Converts a named group of SubscriptionPackageContent entries to and from a BamValue object under
 * the keys name and items. Nested parsing follows SubscriptionPackageContent's own rules.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPackageItemDetail(
    val name: String? = null,
    val items: List<SubscriptionPackageContent>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "items" to bamValueOrNull(items),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPackageItemDetail? {
            if (json == null) {
                return null
            }
            return SubscriptionPackageItemDetail(
                name = readString(json.fields["name"]),
                items = readList(json.fields["items"]) { item ->
                    readObject(item) { SubscriptionPackageContent.fromJson(it) }
                },
            )
        }
    }
}
