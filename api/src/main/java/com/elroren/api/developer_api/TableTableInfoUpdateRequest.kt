/*
 * Converts a request to update the rows of one table, named by bot_id and table_id, between Kotlin
 * fields and a BamValue JSON object. toJson and fromJson use the same three keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class TableTableInfoUpdateRequest(
    val botId: String? = null,
    val tableId: String? = null,
    val dataList: List<Map<String, BamValue>>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "table_id" to bamValueOrNull(tableId),
        "data_list" to bamValueOrNull(dataList)
    )
    companion object {
        // A null input object gives a null request. Otherwise each data_list entry is read as a
        // map from field names to BamValue.
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoUpdateRequest? =
            json?.let {
                TableTableInfoUpdateRequest(
                    readString(it.fields["bot_id"]),
                    readString(it.fields["table_id"]),
                    readList(it.fields["data_list"]) { item -> readJsonObject(item) }
                )
            }
    }
}
