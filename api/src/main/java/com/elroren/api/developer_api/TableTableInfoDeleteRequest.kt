/*
 * Carries a request to delete rows from one table of one bot, naming the rows by their string ids.
 * toJson hands the whole ids list to bamValueOrNull, while fromJson reads it element by element
 * with readString.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class TableTableInfoDeleteRequest (
    val botId: String? = null,

    val tableId: String? = null,

    val dataIds: List<String>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "table_id" to bamValueOrNull(tableId),
            "data_ids" to bamValueOrNull(dataIds),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoDeleteRequest? {
            if (json == null) {
                return null
            }
            // Once json is non-null, a request is always built; an absent key passes null from the
            // map lookup to its reader.
            return TableTableInfoDeleteRequest(
                readString(json.fields["bot_id"]),
                readString(json.fields["table_id"]),
                readList(json.fields["data_ids"]) { readString(it) },
            )
        }
    }
}
