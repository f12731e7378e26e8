/*
 * Carries the options of a model-type list query (three Boolean switches, a space id, one or more
 * current model ids, a scene, tag filters and a benefit filter) and converts them to and from the
 * BamValue JSON tree. toJson and fromJson share the same snake_case keys, so both must change
 * together.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class ModelGetTypeListRequest(
    val model: Boolean? = null,
    val voice: Boolean? = null,
    val rawModel: Boolean? = null,
    val spaceId: String? = null,
    val curModelId: String? = null,
    val curModelIds: List<String>? = null,
    val modelScene: com.elroren.api.intelligence_api.ModelModelScene? = null,
    val tagFilters: Map<String, BamValue>? = null,
    val userBenefitFilter: com.elroren.api.intelligence_api.ModelUserBenefitFilter? = null,
) : BamJsonSerializable {
    /**
     * Unlike the reply's default id, both current-model id fields are written here as JSON
     * strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model" to model.bamValueOrNull(),
        "voice" to voice.bamValueOrNull(),
        "raw_model" to rawModel.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "cur_model_id" to curModelId.bamValueOrNull(),
        "cur_model_ids" to curModelIds.bamValueOrNull(),
        "model_scene" to modelScene.bamValueOrNull(),
        "tag_filters" to tagFilters.bamValueOrNull(),
        "user_benefit_filter" to userBenefitFilter.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetTypeListRequest? {
            // A null object gives a null request.
            if (json == null) return null
            return ModelGetTypeListRequest(
                model = json.fields["model"].readBoolean(),
                voice = json.fields["voice"].readBoolean(),
                rawModel = json.fields["raw_model"].readBoolean(),
                spaceId = json.fields["space_id"].readString(),
                curModelId = json.fields["cur_model_id"].readString(),
                curModelIds = json.fields["cur_model_ids"].readList { it.readString() },
                modelScene = com.elroren.api.intelligence_api.ModelModelScene.fromJson(json.fields["model_scene"]),
                tagFilters = json.fields["tag_filters"].readJsonObject(),
                userBenefitFilter = com.elroren.api.intelligence_api.ModelUserBenefitFilter.fromJson(json.fields["user_benefit_filter"]),
            )
        }
    }
}
