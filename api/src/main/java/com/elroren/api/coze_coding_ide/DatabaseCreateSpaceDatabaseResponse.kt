/*
 * Converts a space-database creation reply, with the created database info, a numeric code and a
 * message, to and from a BamValue object. Both directions use the keys database, code and msg,
 * which must match between them.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseCreateSpaceDatabaseResponse(
    val database: DatabaseSpaceDatabaseInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database" to bamValueOrNull(database),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseCreateSpaceDatabaseResponse? {
            if (json == null) return null
            // Null input gives null. Otherwise database is decoded by
            // DatabaseSpaceDatabaseInfo.fromJson through readObject.
            return DatabaseCreateSpaceDatabaseResponse(
                database = readObject(json.fields["database"]) { DatabaseSpaceDatabaseInfo.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
