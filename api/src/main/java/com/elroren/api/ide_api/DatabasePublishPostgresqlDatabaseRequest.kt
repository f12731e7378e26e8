/*
 * Carries the options for publishing a PostgreSQL database for a project and converts them to and
 * from a BAM object with snake_case keys. toJson and fromJson use the same four keys in both
 * directions. Each nested sync config is parsed by DatabaseTableSyncConfig.fromJson, one list
 * element at a time.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabasePublishPostgresqlDatabaseRequest(
    val projectId: String? = null,
    val syncData: Boolean? = null,
    val syncConfigs: List<DatabaseTableSyncConfig>? = null,
    val isAsync: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "sync_data" to bamValueOrNull(syncData),
        "sync_configs" to bamValueOrNull(syncConfigs),
        "is_async" to bamValueOrNull(isAsync),
    )

    companion object {
        // Returns null only when the whole object is null. Each field is looked up by key, so a
        // missing key reaches its read helper as null. Each element of sync_configs goes through
        // readObject, with a lambda that calls DatabaseTableSyncConfig.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DatabasePublishPostgresqlDatabaseRequest? {
            if (json == null) return null
            return DatabasePublishPostgresqlDatabaseRequest(
                projectId = readString(json.fields["project_id"]),
                syncData = readBoolean(json.fields["sync_data"]),
                syncConfigs = readList(json.fields["sync_configs"]) { value ->
                    readObject(value) { nested -> DatabaseTableSyncConfig.fromJson(nested) }
                },
                isAsync = readBoolean(json.fields["is_async"]),
            )
        }
    }
}
