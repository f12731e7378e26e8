/*
 * Converts a PostgreSQL-database creation reply between a typed value and a BamValue object with
 * snake_case keys. toJson and fromJson use the same three key strings, so renaming a key on one
 * side alone would break the round trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseCreatePostgresqlDatabaseResponse(
    val databaseConnectionInfo: DatabaseDatabaseConnectionInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_connection_info" to bamValueOrNull(databaseConnectionInfo),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object gives null rather than an empty reply. Otherwise the nested connection
        // info is decoded by DatabaseDatabaseConnectionInfo.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseCreatePostgresqlDatabaseResponse? {
            if (json == null) return null
            return DatabaseCreatePostgresqlDatabaseResponse(
                databaseConnectionInfo = readObject(json.fields["database_connection_info"]) { DatabaseDatabaseConnectionInfo.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
