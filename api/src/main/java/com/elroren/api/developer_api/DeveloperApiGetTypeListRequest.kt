/*
 * Describes the request for fetching a type list and converts it to and from a BamValue object
 * whose keys are the snake_case forms of the properties. toJson writes each property under its
 * key, and fromJson reads the same keys back, so a renamed key must change in both methods for the
 * object to round-trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetTypeListRequest(
    val model: Boolean? = null,
    val voice: Boolean? = null,
    val rawModel: Boolean? = null,
    val spaceId: String? = null,
    val curModelId: String? = null,
    val curModelIds: List<String>? = null,
    val modelScene: DeveloperApiModelScene? = null,
    val tagFilters: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull under the key that fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model" to bamValueOrNull(model),
        "voice" to bamValueOrNull(voice),
        "raw_model" to bamValueOrNull(rawModel),
        "space_id" to bamValueOrNull(spaceId),
        "cur_model_id" to bamValueOrNull(curModelId),
        "cur_model_ids" to bamValueOrNull(curModelIds),
        "model_scene" to bamValueOrNull(modelScene),
        "tag_filters" to bamValueOrNull(tagFilters),
    )

    companion object {
        // A null object yields null rather than an empty request. Otherwise each field is read on
        // its own: lists element by element with readString, the scene through
        // DeveloperApiModelScene.fromJson, and tag filters as a raw BamValue map.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetTypeListRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetTypeListRequest(
                model = readBoolean(json.fields["model"]),
                voice = readBoolean(json.fields["voice"]),
                rawModel = readBoolean(json.fields["raw_model"]),
                spaceId = readString(json.fields["space_id"]),
                curModelId = readString(json.fields["cur_model_id"]),
                curModelIds = readList(json.fields["cur_model_ids"]) { readString(it) },
                modelScene = DeveloperApiModelScene.fromJson(json.fields["model_scene"]),
                tagFilters = readJsonObject(json.fields["tag_filters"]),
            )
        }
    }
}
