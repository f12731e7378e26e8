/*
 * Holds the reply to a table add request: a code, a message and a table id. code is kept as a
 * String but goes through the int64 helpers in both directions, unlike msg and tableId.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TableTableInfoAddResponse (
    val code: String? = null,

    val msg: String? = null,

    val tableId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "table_id" to bamValueOrNull(tableId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoAddResponse? {
            if (json == null) {
                return null
            }
            // readInt64 feeds the String? code field, so whatever it returns has to fit a String?,
            // not a Long.
            return TableTableInfoAddResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readString(json.fields["table_id"]),
            )
        }
    }
}
