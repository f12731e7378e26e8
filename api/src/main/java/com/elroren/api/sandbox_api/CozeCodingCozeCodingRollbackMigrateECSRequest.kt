/*
 * Wraps a single project id for a rollback call. Unlike the snake_case requests, its wire key is
 * the PascalCase ProjectID, and toJson and fromJson use it the same way.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingRollbackMigrateECSRequest(
    val projectID: String? = null,
) : BamJsonSerializable {
    /**
     * The key's case must stay exactly ProjectID in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to projectID.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingRollbackMigrateECSRequest? {
            if (json == null) return null

            return CozeCodingCozeCodingRollbackMigrateECSRequest(
                projectID = json.fields["ProjectID"].readString(),
            )
        }
    }
}
