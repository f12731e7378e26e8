/*
 * Holds one page of the bot-list result: the bot entries plus page_index, page_size and total.
 * toJson and fromJson use the same four keys, so what one writes the other can read. The three
 * numeric fields are Kotlin Strings, written through bamInt64NumberOrNull and read back through
 * readInt64.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiGetBotListData(
    val botList: List<DeveloperApiBotInfo>? = null,
    val pageIndex: String? = null,
    val pageSize: String? = null,
    val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_list" to bamValueOrNull(botList),
        "page_index" to bamInt64NumberOrNull(pageIndex),
        "page_size" to bamInt64NumberOrNull(pageSize),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotListData? {
            val obj = json ?: return null
            // Each bot_list element is unwrapped by readObject and then parsed by
            // DeveloperApiBotInfo.fromJson, while readList handles the list as a whole.
            return DeveloperApiGetBotListData(
                botList = readList(obj.fields["bot_list"]) { item ->
                    readObject(item) { nested -> DeveloperApiBotInfo.fromJson(nested) }
                },
                pageIndex = readInt64(obj.fields["page_index"]),
                pageSize = readInt64(obj.fields["page_size"]),
                total = readInt64(obj.fields["total"]),
            )
        }
    }
}
