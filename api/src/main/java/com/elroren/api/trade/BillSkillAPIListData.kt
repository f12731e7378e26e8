/*
 * Holds a list of skill API items plus two timestamp fields, and converts them to and from a JSON
 * object. Items are nested objects, each decoded through BillSkillAPIItem.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillSkillAPIListData(
    val items: List<BillSkillAPIItem>? = null,
    val lastUpdatedAt: String? = null,
    val dataStartTimestamp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "last_updated_at" to bamInt64NumberOrNull(lastUpdatedAt),
        "data_start_timestamp" to bamInt64NumberOrNull(dataStartTimestamp),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIListData? {
            val raw = json ?: return null
            return BillSkillAPIListData(
                readList(raw.fields["items"]) { item ->
                    readObject(item) { obj -> BillSkillAPIItem.fromJson(obj) }
                },
                readInt64(raw.fields["last_updated_at"]),
                readInt64(raw.fields["data_start_timestamp"]),
            )
        }
    }
}
