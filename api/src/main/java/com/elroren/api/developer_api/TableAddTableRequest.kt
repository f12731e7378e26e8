/*
 * Holds the request to create a table under a bot, with a name, a description and a list of field
 * definitions, and converts it to and from BAM objects. The field list is the only nested part:
 * toJson passes the whole list to bamValueOrNull, and fromJson rebuilds each element with
 * TableFieldItem.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TableAddTableRequest(
    val botId: kotlin.String? = null,
    val name: kotlin.String? = null,
    val desc: kotlin.String? = null,
    val fieldList: kotlin.collections.List<TableFieldItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "field_list" to bamValueOrNull(fieldList),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): TableAddTableRequest? {
            if (json == null) {
                return null
            }
            // Each field_list element becomes a TableFieldItem through readObject inside the
            // readList lambda.
            return TableAddTableRequest(
                readString(json.fields["bot_id"]),
                readString(json.fields["name"]),
                readString(json.fields["desc"]),
                readList(json.fields["field_list"]) { element -> readObject(element,
                    TableFieldItem::fromJson) }
            )
        }
    }
}
