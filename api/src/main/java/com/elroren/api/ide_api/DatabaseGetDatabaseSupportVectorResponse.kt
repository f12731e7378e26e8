/*
 * Models a response that lists column items with a numeric code and a message. toJson writes
 * col_types, code and msg, and fromJson reads the same three keys back into the same fields.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DatabaseGetDatabaseSupportVectorResponse(
    public val colTypes: List<DatabaseColItem>? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "col_types" to colTypes.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseGetDatabaseSupportVectorResponse? {
            if (json == null) return null
            return DatabaseGetDatabaseSupportVectorResponse(
                colTypes = json.fields["col_types"].readList { it.readObject { DatabaseColItem.fromJson(it) } },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
