/*
 * Request body naming the database whose workspace should be stopped, with the same one-field
 * shape and conversion as the start request.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class DatabaseStopDatabaseWorkspaceRequest(
    val databaseId: String? = null,
) : BamJsonSerializable {
    /**
     * As in the start request, the String id is written with bamInt64NumberOrNull and parsed back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to databaseId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseStopDatabaseWorkspaceRequest? =
            json?.let { j ->
                DatabaseStopDatabaseWorkspaceRequest(
                    databaseId = j.fields["database_id"].readInt64(),
                )
            }
    }
}
