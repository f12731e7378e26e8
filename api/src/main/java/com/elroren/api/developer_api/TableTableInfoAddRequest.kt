/*
 * Carries a request to add rows to one table of one bot, where each row is a free-form map of JSON
 * values. toJson and fromJson use the same snake_case keys, so renaming a key means changing it in
 * both methods.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class TableTableInfoAddRequest (
    val botId: String? = null,

    val tableId: String? = null,

    // Each entry is a free-form JSON object
    val dataList: List<Map<String, BamValue>>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "table_id" to bamValueOrNull(tableId),
            "data_list" to bamValueOrNull(dataList),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoAddRequest? {
            if (json == null) {
                return null
            }
            // Arguments are passed by position in declaration order, and both ids are String?, so
            // swapping them would still compile.
            return TableTableInfoAddRequest(
                readString(json.fields["bot_id"]),
                readString(json.fields["table_id"]),
                readList(json.fields["data_list"]) { readJsonObject(it) },
            )
        }
    }
}
