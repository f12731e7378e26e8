/*
 * Reply to a database delete call, holding a numeric code and a message, written and read under
 * the keys code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseDeletePostgresqlDatabaseResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDeletePostgresqlDatabaseResponse? {
            if (json == null) return null
            // code is read with readDouble and stored as a Double, so an integer code such as 0 is
            // held as 0.0. A null object returns null rather than a response with empty fields.
            return DatabaseDeletePostgresqlDatabaseResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
