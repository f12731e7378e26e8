/*
 * Holds several lists of models, voices and model show families, plus a default model id, and
 * converts them to and from a BAM object. Each list is written under its snake_case key. Each list
 * is read back by passing every element to the matching fromJson. modelList and rawModelList both
 * hold DeveloperApiModel.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * @param modelList Enumeration values for LLM model type.
 * @param voiceList The timbre supported by the specified audio.
 * @param rawModelList Enumeration values for LLM raw model type.
 * @param modelShowFamilyList Enumeration values for LLM ModelShowFamilyInfo type.
 * @param defaultModelId Default model ID.
 */
data class DeveloperApiGetTypeListData(
    val modelList: List<DeveloperApiModel>? = null,
    val voiceList: List<DeveloperApiVoiceType>? = null,
    val rawModelList: List<DeveloperApiModel>? = null,
    val modelShowFamilyList: List<DeveloperApiModelShowFamily>? = null,
    val defaultModelId: String? = null,
) : BamJsonSerializable {
    /**
     * defaultModelId is a String but is written with bamInt64NumberOrNull, and fromJson reads it
     * back with readInt64, so these two calls must change together.
     */
    override fun toJson(): ObjectValue = bamObject(
        "model_list" to bamValueOrNull(modelList),
        "voice_list" to bamValueOrNull(voiceList),
        "raw_model_list" to bamValueOrNull(rawModelList),
        "model_show_family_list" to bamValueOrNull(modelShowFamilyList),
        "default_model_id" to bamInt64NumberOrNull(defaultModelId),
    )

    companion object {

        // A null input gives null. Otherwise each element of a nested list passes through
        // readList, then readObject, then that element type's fromJson.
        fun fromJson(json: ObjectValue?): DeveloperApiGetTypeListData? {
            if (json == null) return null
            return DeveloperApiGetTypeListData(
                modelList = json.fields["model_list"].let { readList(it) { it2 -> readObject(it2) { it3 -> DeveloperApiModel.fromJson(it3) } } },
                voiceList = json.fields["voice_list"].let { readList(it) { it2 -> readObject(it2) { it3 -> DeveloperApiVoiceType.fromJson(it3) } } },
                rawModelList = json.fields["raw_model_list"].let { readList(it) { it2 -> readObject(it2) { it3 -> DeveloperApiModel.fromJson(it3) } } },
                modelShowFamilyList = json.fields["model_show_family_list"].let { readList(it) { it2 -> readObject(it2) { it3 -> DeveloperApiModelShowFamily.fromJson(it3) } } },
                defaultModelId = json.fields["default_model_id"].let { readInt64(it) },
            )
        }
    }
}
