/*
 * Holds an entity id and its intelligence status, and converts both to and from a BamValue object
 * keyed by entity_id and entity_status.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MethodStructEntityTaskData(
    val entityId: String? = null,
    val entityStatus: IntelligenceCommonStructIntelligenceStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_id" to bamValueOrNull(entityId),
        "entity_status" to bamValueOrNull(entityStatus)
    )

    companion object {
        // A null object yields null rather than an empty instance; the status is decoded from the
        // raw field by IntelligenceCommonStructIntelligenceStatus.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructEntityTaskData? = json?.let {
            MethodStructEntityTaskData(
                entityId = readString(it.fields["entity_id"]),
                entityStatus = IntelligenceCommonStructIntelligenceStatus.fromJson(it.fields["entity_status"])
            )
        }
    }
}
