/*
 * Holds the list of storage usage items for JSON transport. toJson writes the list under "items".
 * fromJson decodes each element through the usage item's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ResourceGetStorageUsageData(
    public val items: List<ResourceStorageUsageItem>? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull<List<ResourceStorageUsageItem>>(this.items),
    )

    public companion object {
        // A null json returns null through the safe call. Elements are decoded one at a time with
        // readObject and the item decoder reference.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetStorageUsageData? = json?.let {
            ResourceGetStorageUsageData(
                items = readList(it.fields["items"]) { item ->
                    readObject(
                        value = item,
                        decode = ResourceStorageUsageItem::fromJson
                    )
                }
            )
        }
    }
}
