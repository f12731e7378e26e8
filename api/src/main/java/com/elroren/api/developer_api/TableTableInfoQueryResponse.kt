/*
 * Converts a table query reply between the BamValue JSON tree and Kotlin fields. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back, so both key lists
 * must stay matched.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class TableTableInfoQueryResponse(
    val code: String? = null,
    val msg: String? = null,
    val dataList: List<Map<String, BamValue>>? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but written as an int64 JSON number, and fromJson reads it back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data_list" to bamValueOrNull(dataList)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TableTableInfoQueryResponse? =
            json?.let {
                TableTableInfoQueryResponse(
                    readInt64(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readList(it.fields["data_list"]) { item -> readJsonObject(item) }
                )
            }
    }
}
