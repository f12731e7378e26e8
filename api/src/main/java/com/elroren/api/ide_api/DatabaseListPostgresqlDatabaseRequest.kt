/*
 * Converts a request holding an optional project id, a list of database ids and an env object to
 * and from a BamValue object. toJson and fromJson use the same three snake_case keys, so a value
 * written by one can be read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseListPostgresqlDatabaseRequest(
    val projectId: String? = null,
    val databaseIds: List<String>? = null,
    val env: CommonMemoryEnv? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "database_ids" to bamValueOrNull(databaseIds),
        "env" to bamValueOrNull(env),
    )

    companion object {
        // Returns null only when the whole object is null. Otherwise each field is read on its own
        // from its key, and the list elements are read one by one with readString.
        fun fromJson(json: BamValue.ObjectValue?) : DatabaseListPostgresqlDatabaseRequest? {
            if (json == null) {
                return null
            }

            return DatabaseListPostgresqlDatabaseRequest(
                projectId = readString(json.fields["project_id"]),
                databaseIds = readList(json.fields["database_ids"]) { value ->
                    readString(value)
                },
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
            )
        }
    }
}
