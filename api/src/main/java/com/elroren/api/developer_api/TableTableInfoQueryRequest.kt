/*
 * Carries a query over one table of one bot, with an optional keyword plus an offset and a limit.
 * offset and limit are held as strings but are written and read through the int64 helpers, while
 * the other three fields use the plain string ones.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TableTableInfoQueryRequest (
    val keyword: String? = null,

    val botId: String? = null,

    val tableId: String? = null,

    val offset: String? = null,

    val limit: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "keyword" to bamValueOrNull(keyword),
            "bot_id" to bamValueOrNull(botId),
            "table_id" to bamValueOrNull(tableId),
            "offset" to bamInt64NumberOrNull(offset),
            "limit" to bamInt64NumberOrNull(limit),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoQueryRequest? {
            if (json == null) {
                return null
            }
            // All five arguments are String? and passed by position, so swapping offset and limit,
            // or any two ids, would compile and quietly mix up the fields.
            return TableTableInfoQueryRequest(
                readString(json.fields["keyword"]),
                readString(json.fields["bot_id"]),
                readString(json.fields["table_id"]),
                readInt64(json.fields["offset"]),
                readInt64(json.fields["limit"]),
            )
        }
    }
}
