/*
 * Carries the filters for a model usage query (space, model, entity, entity type and a time
 * window) and converts them to and from a BamValue object. toJson and fromJson use the same six
 * snake_case keys, so a written value reads back into an equal request. Every field is optional.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ModelGetEntityModelUsageRequest(
    public val spaceId: String? = null,
    public val modelId: String? = null,
    public val entityId: String? = null,
    public val entityType: ModelBillEntityType? = null,
    public val startTimestamp: String? = null,
    public val endTimestamp: String? = null,
) : BamJsonSerializable {
    /**
     * The two timestamps are held as strings but go through the int64 helpers,
     * bamInt64NumberOrNull here and readInt64 in fromJson, while the ids use the plain value and
     * string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "model_id" to bamValueOrNull(modelId),
        "entity_id" to bamValueOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType),
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetEntityModelUsageRequest? {
            if (json == null) return null
            return ModelGetEntityModelUsageRequest(
                spaceId = readString(json.fields["space_id"]),
                modelId = readString(json.fields["model_id"]),
                entityId = readString(json.fields["entity_id"]),
                entityType = ModelBillEntityType.fromJson(json.fields["entity_type"]),
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
            )
        }
    }
}
