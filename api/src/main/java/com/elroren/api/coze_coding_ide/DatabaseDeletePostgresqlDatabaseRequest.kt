/*
 * Request body for deleting PostgreSQL databases within one project. It carries the project id and
 * a list of database ids, and converts to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DatabaseDeletePostgresqlDatabaseRequest(
    val projectId: String? = null,
    val databaseIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "database_ids" to bamValueOrNull(databaseIds),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDeletePostgresqlDatabaseRequest? {
            if (json == null) return null
            // Each element of database_ids is read with readString, the same conversion used for
            // projectId. A null object gives a null request rather than an empty one.
            return DatabaseDeletePostgresqlDatabaseRequest(
                projectId = readString(json.fields["project_id"]),
                databaseIds = readList(json.fields["database_ids"], { value -> readString(value) }),
            )
        }
    }
}
