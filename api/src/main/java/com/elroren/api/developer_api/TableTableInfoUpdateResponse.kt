/*
 * Converts the reply to a table update between a BamValue JSON object and Kotlin fields, pairing
 * the keys toJson writes with those fromJson reads.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TableTableInfoUpdateResponse(
    val code: String? = null,
    val msg: String? = null,
    val tableId: String? = null
) : BamJsonSerializable {
    /**
     * As in the query reply, code is a String here but goes out as an int64 number and comes back
     * through readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "table_id" to bamValueOrNull(tableId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoUpdateResponse? =
            json?.let {
                TableTableInfoUpdateResponse(
                    readInt64(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readString(it.fields["table_id"])
                )
            }
    }
}
