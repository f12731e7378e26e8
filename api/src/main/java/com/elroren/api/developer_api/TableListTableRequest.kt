/*
 * Holds a request naming a bot and a list of table ids, serialized to and parsed from a BAM object
 * under bot_id and table_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class TableListTableRequest(
    val botId: String? = null,
    val tableId: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "table_id" to bamValueOrNull(tableId)
    )

    companion object {
        // The table_id list is rebuilt by readList, which hands each element to readString.
        fun fromJson(json: BamValue.ObjectValue?): TableListTableRequest? = if (json == null) {
            null
        } else TableListTableRequest(
            readString(json.fields["bot_id"]),
            readList(json.fields["table_id"]) { value -> readString(value) }
        )
    }
}
