/*
 * Holds one page of explore bot results, a list of DeveloperApiDraftBot entries plus a total. It
 * converts to and from a BamValue object keyed bot_draft_list and total.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiGetExploreBotListData(
    val botDraftList: List<DeveloperApiDraftBot>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_draft_list" to botDraftList.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetExploreBotListData? {
            if (json == null) return null
            // Each list element is first read as an object and then passed to
            // DeveloperApiDraftBot.fromJson. total is read as a Double.
            return DeveloperApiGetExploreBotListData(
                botDraftList = json.fields["bot_draft_list"].readList { it.readObject { value -> DeveloperApiDraftBot.fromJson(value) } },
                total = json.fields["total"].readDouble(),
            )
        }
    }
}
