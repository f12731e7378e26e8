/*
 * Holds the reply to a single-database copy: connection info plus a numeric code and a message.
 * fromJson builds the nested connection info by passing that field's object to
 * DatabaseDatabaseConnectionInfo.fromJson. toJson writes the same three keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseCopyPostgresqlDatabaseResponse(
    val databaseConnectionInfo: DatabaseDatabaseConnectionInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "database_connection_info" to bamValueOrNull(databaseConnectionInfo),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseCopyPostgresqlDatabaseResponse? {
            // Null input returns null, so callers must handle a missing response.
            if (json == null) return null
            return DatabaseCopyPostgresqlDatabaseResponse(
                databaseConnectionInfo = readObject(json.fields["database_connection_info"]) { DatabaseDatabaseConnectionInfo.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
