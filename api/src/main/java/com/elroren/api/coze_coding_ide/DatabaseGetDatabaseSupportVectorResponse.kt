/*
 * Holds the answer to a vector-support query, which is a list of column type items plus code and
 * msg, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseGetDatabaseSupportVectorResponse(
    val colTypes: List<DatabaseColItem>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "col_types" to bamValueOrNull(colTypes),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetDatabaseSupportVectorResponse? {
            if (json == null) return null
            return DatabaseGetDatabaseSupportVectorResponse(
                colTypes = readList(json.fields["col_types"]) { value -> readObject(value) { it -> DatabaseColItem.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
