/*
 * Holds the reply to a table-structure query, which is a list of table names plus an error code
 * and message, and maps it to and from a BamValue object under the keys table_names, code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 说明：获取数据库 table 结构
 */
data class DatabaseGetSchemaTablesResponse(
    /**
     * 
     * 说明：table 名称数组
     */
    val tableNames: List<String>? = null,
    /**
     * 
     * 说明：错误码
     */
    val code: Double? = null,
    /**
     * 
     * 说明：错误信息
     */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "table_names" to tableNames.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSchemaTablesResponse? {
            // Only a null input yields a null result; any non-null object always reaches the
            // constructor, whatever fields it has.
            if (json == null) {
                return null
            }
            // table_names is read as a list whose elements each go through readString, and code is
            // read with readDouble to match its Double type.
            return DatabaseGetSchemaTablesResponse(
                tableNames = json.fields["table_names"].readList {it.readString()},
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
