/*
 * Holds a named group of subscription package contents and converts it to and from a BAM object
 * under the keys name and items. Both fields are nullable.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPackageItemDetail(
    val name: String? = null,
    val items: List<SubscriptionPackageContent>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "items" to bamValueOrNull(items)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPackageItemDetail? {
            json ?: return null
            // Each entry in items is read as an object and passed to
            // SubscriptionPackageContent.fromJson, so fromJson reads the same two keys that toJson
            // writes.
            return SubscriptionPackageItemDetail(
                name = readString(json.fields["name"]),
                items = readList(json.fields["items"]) { readObject(it) { obj -> SubscriptionPackageContent.fromJson(obj) } }
            )
        }
    }
}
