/*
 * Request body naming the database whose workspace should be started, converted to and from the
 * Bam JSON object form.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class DatabaseStartDatabaseWorkspaceRequest(
    val databaseId: String? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String but written with bamInt64NumberOrNull and read back with
     * readInt64, so on the wire it is a 64-bit number field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to databaseId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseStartDatabaseWorkspaceRequest? =
            json?.let { j ->
                DatabaseStartDatabaseWorkspaceRequest(
                    databaseId = j.fields["database_id"].readInt64(),
                )
            }
    }
}
