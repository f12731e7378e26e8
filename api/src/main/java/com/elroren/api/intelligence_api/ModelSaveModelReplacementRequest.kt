/*
 * Carries the five string fields of a model replacement request between Kotlin and the BamValue
 * JSON tree. toJson writes each property under its snake_case key, and the companion fromJson
 * reads the same keys back. Both directions must list identical keys, or a round trip drops that
 * field.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelSaveModelReplacementRequest(
    val spaceId: String? = null,
    val oldModelId: String? = null,
    val newModelId: String? = null,
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(this.spaceId),
        "old_model_id" to bamValueOrNull(this.oldModelId),
        "new_model_id" to bamValueOrNull(this.newModelId),
        "start_timestamp" to bamValueOrNull(this.startTimestamp),
        "end_timestamp" to bamValueOrNull(this.endTimestamp),
    )

    companion object {
        // Returns null only for a null object; any non-null object yields a request, with each
        // property taken from readString of its key.
        fun fromJson(json: BamValue.ObjectValue?): ModelSaveModelReplacementRequest? {
            if (json == null) return null
            return ModelSaveModelReplacementRequest(
                spaceId = readString(json.fields["space_id"]),
                oldModelId = readString(json.fields["old_model_id"]),
                newModelId = readString(json.fields["new_model_id"]),
                startTimestamp = readString(json.fields["start_timestamp"]),
                endTimestamp = readString(json.fields["end_timestamp"]),
            )
        }
    }
}
