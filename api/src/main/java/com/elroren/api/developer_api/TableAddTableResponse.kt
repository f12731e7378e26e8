/*
 * Holds the reply to adding a table and converts it to and from a BamValue object keyed code, msg
 * and table_id. toJson and fromJson must keep the same keys for a round trip to hold.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TableAddTableResponse(
    val code: String? = null,
    val msg: String? = null,
    val tableId: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String yet goes through the Int64 helper, unlike msg and table_id.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "table_id" to bamValueOrNull(tableId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableAddTableResponse? {
            if (json == null) return null
            return TableAddTableResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                tableId = readString(json.fields["table_id"]),
            )
        }
    }
}
