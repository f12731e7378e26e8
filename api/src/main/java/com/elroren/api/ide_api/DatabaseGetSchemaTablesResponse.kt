/*
 * Holds a list of table names plus a numeric code and a message, and converts them to and from a
 * JSON object under the keys table_names, code and msg. fromJson mirrors toJson key for key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseGetSchemaTablesResponse(
    val tableNames: List<String>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "table_names" to tableNames.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null object yields null rather than an empty response.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSchemaTablesResponse? {
            if (json == null) return null
            return DatabaseGetSchemaTablesResponse(
                tableNames = json.fields["table_names"].readList {
                    it.readString()
                },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
