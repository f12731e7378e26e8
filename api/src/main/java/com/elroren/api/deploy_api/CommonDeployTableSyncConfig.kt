/*
 * Holds the settings for syncing one database table (database ID, schema, table name, and whether
 * to copy its data) and converts them to and from a JSON object. Keys are in snake case, such as
 * table_name, and fromJson and toJson use the same keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CommonDeployTableSyncConfig(
        /**
         * 数据库 ID
         */
        val databaseId: String? = null,
        /**
         * schema
         */
        val schema: String? = null,
        /**
         * 表名
         */
        val tableName: String? = null,
        /**
         * 是否同步数据
         */
        val syncData: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null when no object is given. Otherwise it reads database_id, schema and
         * table_name with readString, and sync_data with readBoolean.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployTableSyncConfig? {
            return json?.let {
                CommonDeployTableSyncConfig(
                        databaseId = it.fields["database_id"].readString(),
                        schema = it.fields["schema"].readString(),
                        tableName = it.fields["table_name"].readString(),
                        syncData = it.fields["sync_data"].readBoolean(),
                )
            }
        }
    }

    /**
     * Writes the same four keys that fromJson reads, so renaming a key here must be matched there.
     */
    override fun toJson(): BamValue.ObjectValue =
            bamObject(
                    "database_id" to bamValueOrNull(databaseId),
                    "schema" to bamValueOrNull(schema),
                    "table_name" to bamValueOrNull(tableName),
                    "sync_data" to bamValueOrNull(syncData),
            )
}
