/*
 * Wraps the reply to a project copy as a single list of connection infos under one JSON key.
 * fromJson walks the list with readList and passes each element through readObject and
 * DatabaseDatabaseConnectionInfo.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DatabaseCopyProjectPostgresqlDatabaseResponse(
    val databaseConnectionInfoList: List<DatabaseDatabaseConnectionInfo?>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "database_connection_info_list" to bamValueOrNull(databaseConnectionInfoList),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseCopyProjectPostgresqlDatabaseResponse? {
            if (json == null) return null
            return DatabaseCopyProjectPostgresqlDatabaseResponse(
                databaseConnectionInfoList = readList(json.fields["database_connection_info_list"]) { readObject(it) { DatabaseDatabaseConnectionInfo.fromJson(it) } },
            )
        }
    }
}
