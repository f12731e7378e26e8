/*
 * Writes and parses the reply to a table-list request: a code, a message and table descriptions.
 * fromJson reads downward, handing each table_infos element to readObject and
 * TableTableInfo.fromJson, which parses field_list entries into TableFieldItem and their types
 * into TableFieldItemType.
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
import com.elroren.api.readString

data class TableListTableResponse(
    val code: String? = null,
    val msg: String? = null,
    val tableInfos: List<TableTableInfo>? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String but is written with bamInt64NumberOrNull and read back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "table_infos" to bamValueOrNull(tableInfos)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableListTableResponse? = if (json == null) {
            null
        } else TableListTableResponse(
            readInt64(json.fields["code"]),
            readString(json.fields["msg"]),
            readList(json.fields["table_infos"]) { value -> readObject(value) { objectValue -> TableTableInfo.fromJson(objectValue) } }
        )
    }
}
