/*
 * Holds the reply to a delete request: a code and a message, plus a table id and a list of row
 * ids. code uses the int64 helpers while being stored as a String, just as in the add reply, and
 * the other fields use the plain string conversions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class TableTableInfoDeleteResponse (
    val code: String? = null,

    val msg: String? = null,

    val tableId: String? = null,

    val dataIds: List<String>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "table_id" to bamValueOrNull(tableId),
            "data_ids" to bamValueOrNull(dataIds),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoDeleteResponse? {
            if (json == null) {
                return null
            }
            // The argument order is code, msg, tableId, dataIds; code comes from readInt64 but
            // lands in a String? field.
            return TableTableInfoDeleteResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readString(json.fields["table_id"]),
                readList(json.fields["data_ids"]) { readString(it) },
            )
        }
    }
}
