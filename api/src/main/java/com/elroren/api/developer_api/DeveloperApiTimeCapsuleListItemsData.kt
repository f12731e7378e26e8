/*
 * Carries a list of item results together with a total, and converts both to and from a BamValue
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DeveloperApiTimeCapsuleListItemsData(
    public val listItemsResultList: List<DeveloperApiListItemsResultItem>? = null,
    public val total: Double? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "list_items_result_list" to listItemsResultList.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTimeCapsuleListItemsData? {
            if (json == null) return null
            return DeveloperApiTimeCapsuleListItemsData(
                listItemsResultList = json.fields.get("list_items_result_list").readList { it.readObject { obj -> DeveloperApiListItemsResultItem.fromJson(obj) } },
                total = json.fields.get("total").readDouble(),
            )
        }
    }
}
