/*
 * Carries a list of draft bot history entries plus a total count, and converts them to and from
 * the Bam JSON object model under the keys history_infos and total.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiListDraftBotHistoryData(
    val historyInfos: List<DeveloperApiHistoryInfo>? = null,
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "history_infos" to historyInfos.bamValueOrNull(),
            "total" to total.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListDraftBotHistoryData? {
            if (json == null) {
                return null
            }
            // history_infos is decoded element by element: each list item is read as an object and
            // passed to DeveloperApiHistoryInfo.fromJson, so the rules for parsing an item belong
            // to that type.
            return DeveloperApiListDraftBotHistoryData(
                historyInfos = json.fields["history_infos"].readList { value ->
                    value.readObject { item -> DeveloperApiHistoryInfo.fromJson(item) }
                },
                total = json.fields["total"].readDouble()
            )
        }
    }
}
