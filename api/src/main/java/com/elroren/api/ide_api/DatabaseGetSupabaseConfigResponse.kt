/*
 * Pairs a DatabaseSupabaseConfigInfo with a database type and id. toJson writes them under config,
 * database_type and database_id, and fromJson reads the same keys, returning null only for a null
 * input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseGetSupabaseConfigResponse(
    val config: DatabaseSupabaseConfigInfo? = null,
    val databaseType: DatabaseDatabaseType? = null,
    val databaseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "config" to bamValueOrNull(config),
        "database_type" to bamValueOrNull(databaseType),
        "database_id" to bamValueOrNull(databaseId),
    )

    companion object {
        // The nested config passes through readObject, with DatabaseSupabaseConfigInfo.fromJson as
        // the converter, while databaseType is decoded directly by its own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSupabaseConfigResponse? = when {
            json == null -> null
            else -> DatabaseGetSupabaseConfigResponse(
                config = readObject(json.fields["config"]) { DatabaseSupabaseConfigInfo.fromJson(it) },
                databaseType = DatabaseDatabaseType.fromJson(json.fields["database_type"]),
                databaseId = readString(json.fields["database_id"]),
            )
        }
    }
}
