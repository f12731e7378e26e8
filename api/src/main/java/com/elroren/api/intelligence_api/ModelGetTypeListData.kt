/*
 * Holds the reply of a model-type listing (models, voice types, raw models, show families, a
 * default model id and a per-workflow-node default map) and converts it to and from the BamValue
 * JSON tree. toJson and fromJson use the same snake_case keys, so a renamed or added field must
 * change both.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Every property is nullable and defaults to null, so an absent key yields null rather than an
 * empty list or map.
 */
data class ModelGetTypeListData(
    val modelList: List<com.elroren.api.intelligence_api.ModelModel>? = null,
    val voiceList: List<com.elroren.api.intelligence_api.ModelVoiceType>? = null,
    val rawModelList: List<com.elroren.api.intelligence_api.ModelModel>? = null,
    val modelShowFamilyList: List<com.elroren.api.intelligence_api.ModelModelShowFamily>? = null,
    val defaultModelId: String? = null,
    val workflowNodeDefaultModelId: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_list" to modelList.bamValueOrNull(),
        "voice_list" to voiceList.bamValueOrNull(),
        "raw_model_list" to rawModelList.bamValueOrNull(),
        "model_show_family_list" to modelShowFamilyList.bamValueOrNull(),
        "default_model_id" to defaultModelId.bamInt64NumberOrNull(),
        "workflow_node_default_model_id" to workflowNodeDefaultModelId.bamValueOrNull(),
    )

    companion object {
        // A null object gives a null result rather than an instance with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): ModelGetTypeListData? {
            if (json == null) return null
            return ModelGetTypeListData(
                modelList = json.fields["model_list"].readList { it.readObject(com.elroren.api.intelligence_api.ModelModel::fromJson) },
                voiceList = json.fields["voice_list"].readList { it.readObject(com.elroren.api.intelligence_api.ModelVoiceType::fromJson) },
                rawModelList = json.fields["raw_model_list"].readList { it.readObject(com.elroren.api.intelligence_api.ModelModel::fromJson) },
                modelShowFamilyList = json.fields["model_show_family_list"].readList { it.readObject(com.elroren.api.intelligence_api.ModelModelShowFamily::fromJson) },
                defaultModelId = json.fields["default_model_id"].readInt64(),
                workflowNodeDefaultModelId = json.fields["workflow_node_default_model_id"].readJsonObject(),
            )
        }
    }
}
