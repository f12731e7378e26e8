/*
 * Converts a response to and from a BamValue object. The response holds a list of connection-info
 * entries, a numeric code and a message. fromJson builds each list element through readObject and
 * DatabaseDatabaseConnectionInfo.fromJson, while toJson hands the whole list to bamValueOrNull.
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

data class DatabaseListPostgresqlDatabaseResponse(
    val databaseConnectionInfo: List<DatabaseDatabaseConnectionInfo>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_connection_info" to bamValueOrNull(databaseConnectionInfo),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) : DatabaseListPostgresqlDatabaseResponse? {
            if (json == null) {
                return null
            }

            return DatabaseListPostgresqlDatabaseResponse(
                databaseConnectionInfo = readList(json.fields["database_connection_info"]) { value ->
                    readObject(value) { value ->
                        DatabaseDatabaseConnectionInfo.fromJson(value)
                    }
                },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
