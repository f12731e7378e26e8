/*
 * Describes one table, with its id, name, description and field list, as a BAM object under
 * snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TableTableInfo(
    val tableId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val fieldList: List<TableFieldItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "table_id" to bamValueOrNull(tableId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "field_list" to bamValueOrNull(fieldList)
    )

    companion object {
        // Returns null only for a null object; field_list is parsed element by element by
        // readObject, which passes each object to TableFieldItem.fromJson, so nested fields use
        // the same key names that TableFieldItem.toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfo? = if (json == null) {
            null
        } else TableTableInfo(
            readString(json.fields["table_id"]),
            readString(json.fields["name"]),
            readString(json.fields["desc"]),
            readList(json.fields["field_list"]) { value -> readObject(value) { objectValue -> TableFieldItem.fromJson(objectValue) } }
        )
    }
}
