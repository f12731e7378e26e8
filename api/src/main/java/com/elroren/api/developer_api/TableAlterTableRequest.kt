/*
 * Carries a request to alter a table: bot and table ids, a new name and description, and a field
 * list. toJson writes these under snake_case keys, and fromJson reads the same keys back, building
 * each list element through TableFieldItem.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TableAlterTableRequest(
    val botId: String? = null,
    val tableId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val fieldList: List<TableFieldItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "table_id" to bamValueOrNull(tableId),
            "name" to bamValueOrNull(name),
            "desc" to bamValueOrNull(desc),
            "field_list" to bamValueOrNull(fieldList),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableAlterTableRequest? {
            if (json == null) return null
            return TableAlterTableRequest(
                botId = readString(json.fields["bot_id"]),
                tableId = readString(json.fields["table_id"]),
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                fieldList = readList(json.fields["field_list"]) { element -> readObject(element) { TableFieldItem.fromJson(it) } },
            )
        }
    }
}
