/*
 * Carries a request to delete a table, named by bot id and table id, and maps it to and from a
 * BamValue object under bot_id and table_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TableDeleteTableRequest(
    val botId: String? = null,
    val tableId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "table_id" to bamValueOrNull(tableId),
        )

    companion object {
        // Returns null for a null object; otherwise both ids are read by key.
        fun fromJson(json: BamValue.ObjectValue?): TableDeleteTableRequest? {
            if (json == null) return null
            return TableDeleteTableRequest(
                botId = readString(json.fields["bot_id"]),
                tableId = readString(json.fields["table_id"]),
            )
        }
    }
}
