/*
 * Holds the fields of a migrate request and converts them to and from a BAM object, with toJson
 * and fromJson sharing the same snake_case keys. A key renamed in only one of the two methods is
 * lost on a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class DeveloperApiMigrateRequest(
    val type: DeveloperApiMigrateType? = null,
    val runModel: DeveloperApiMigrateRunModel? = null,
    val spaceId: String? = null,
    val workflowId: String? = null,
) : BamJsonSerializable {
    /**
     * Both IDs are strings in Kotlin and go out through the int64 helpers; fromJson reads them
     * back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "run_model" to bamValueOrNull(runModel),
        "space_id" to bamInt64NumberOrNull(spaceId),
        "workflow_id" to bamInt64NumberOrNull(workflowId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMigrateRequest? = json?.let {
            DeveloperApiMigrateRequest(
                type = DeveloperApiMigrateType.fromJson(it.fields["type"]),
                runModel = DeveloperApiMigrateRunModel.fromJson(it.fields["run_model"]),
                spaceId = readInt64(it.fields["space_id"]),
                workflowId = readInt64(it.fields["workflow_id"]),
            )
        }
    }
}
