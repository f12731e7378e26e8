/*
 * Holds nested connection info plus a numeric code and a message, converted to and from a
 * BamValue.ObjectValue under snake_case keys.
 */
package com.elroren.api.ide_api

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
    /**
     * The nested info is serialized through bamValueOrNull in the same way as the scalar fields.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "database_connection_info" to databaseConnectionInfo.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Parsing works in two levels: readObject receives the database_connection_info field and
         * a lambda that calls DatabaseDatabaseConnectionInfo.fromJson, so that type's own rules
         * govern the nested object, while code is read as a Double.
         */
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
