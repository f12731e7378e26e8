/*
 * Names one table by database id, schema and table name, carries a sync_data flag, and converts
 * this to and from a JSON object. The id goes out as an int64 number, the names as strings and the
 * flag as a boolean, so each key needs matching write and read helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DatabaseTableSyncConfig(
    val databaseId: String? = null,
    val schema: String? = null,
    val tableName: String? = null,
    val syncData: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "database_id" to bamInt64NumberOrNull(databaseId),
            "schema" to bamValueOrNull(schema),
            "table_name" to bamValueOrNull(tableName),
            "sync_data" to bamValueOrNull(syncData),
        )

    companion object {
        // A null object gives null; databaseId comes from readInt64 as text, so it stays a String
        // here even though the JSON holds a number.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseTableSyncConfig? =
            json?.let {
                DatabaseTableSyncConfig(
                    databaseId = readInt64(it.fields["database_id"]),
                    schema = readString(it.fields["schema"]),
                    tableName = readString(it.fields["table_name"]),
                    syncData = readBoolean(it.fields["sync_data"]),
                )
            }
    }
}
