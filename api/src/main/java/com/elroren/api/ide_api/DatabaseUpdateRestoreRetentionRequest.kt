/*
 * Holds a database id and a retention length in hours, and converts them to and from a Bam object
 * under the keys database_id and retention_hours.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseUpdateRestoreRetentionRequest(
    val databaseId: String? = null,
    val retentionHours: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "database_id" to bamValueOrNull(databaseId),
        "retention_hours" to bamValueOrNull(retentionHours),
    )

    companion object {
        // retentionHours is typed Double, so a whole value such as 24 is held as 24.0; only a null
        // input makes this return null.
        fun fromJson(json: BamValue.ObjectValue?): DatabaseUpdateRestoreRetentionRequest? {
            if (json == null) return null
            return DatabaseUpdateRestoreRetentionRequest(
                databaseId = readString(json.fields["database_id"]),
                retentionHours = readDouble(json.fields["retention_hours"]),
            )
        }
    }
}
