/*
 * Carries a project id, a database environment and a schema name to and from a JSON object, and
 * fromJson reads back the same three snake_case keys that toJson writes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatabaseGetSchemaTablesRequest(
    val projectId: String? = null,
    val databaseEnv: CommonMemoryEnv? = null,
    val schema: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "database_env" to databaseEnv.bamValueOrNull(),
        "schema" to schema.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null object. Otherwise each key is read on its own. The raw
        // database_env value goes straight to CommonMemoryEnv.fromJson, not through readObject.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetSchemaTablesRequest? {
            if (json == null) return null
            return DatabaseGetSchemaTablesRequest(
                projectId = json.fields["project_id"].readString(),
                databaseEnv = CommonMemoryEnv.fromJson(json.fields["database_env"]),
                schema = json.fields["schema"].readString(),
            )
        }
    }
}
