/*
 * Holds the capability flags reported for a model in the type list and converts them to and from a
 * BamValue object. It has the same six flags as ModelModelAbility plus support_multi_modal and a
 * video_gen list. toJson and fromJson use matching snake_case keys, and list elements are parsed
 * one by one through ModelVideoGenType.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList

/**
 * Every property defaults to null, so a caller can build an instance with only the flags it knows.
 */
data class ModelModelAbilityForTypeList(
    val cotDisplay: Boolean? = null,
    val functionCall: Boolean? = null,
    val imageUnderstanding: Boolean? = null,
    val videoUnderstanding: Boolean? = null,
    val audioUnderstanding: Boolean? = null,
    val supportMultiModal: Boolean? = null,
    val prefillResp: Boolean? = null,
    val videoGen: List<ModelVideoGenType>? = null,
) : BamJsonSerializable {
    /**
     * Each key here must stay identical to the one read in fromJson, or a value written by toJson
     * is not read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cot_display" to bamValueOrNull(cotDisplay),
        "function_call" to bamValueOrNull(functionCall),
        "image_understanding" to bamValueOrNull(imageUnderstanding),
        "video_understanding" to bamValueOrNull(videoUnderstanding),
        "audio_understanding" to bamValueOrNull(audioUnderstanding),
        "support_multi_modal" to bamValueOrNull(supportMultiModal),
        "prefill_resp" to bamValueOrNull(prefillResp),
        "video_gen" to bamValueOrNull(videoGen)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelAbilityForTypeList? {
        if (json == null) return null
        // video_gen is read with readList, which gets ModelVideoGenType.fromJson as the reader for
        // each element; the other fields are single booleans.
        return ModelModelAbilityForTypeList(
            cotDisplay = readBoolean(json.fields["cot_display"]),
            functionCall = readBoolean(json.fields["function_call"]),
            imageUnderstanding = readBoolean(json.fields["image_understanding"]),
            videoUnderstanding = readBoolean(json.fields["video_understanding"]),
            audioUnderstanding = readBoolean(json.fields["audio_understanding"]),
            supportMultiModal = readBoolean(json.fields["support_multi_modal"]),
            prefillResp = readBoolean(json.fields["prefill_resp"]),
            videoGen = readList(json.fields["video_gen"]) { ModelVideoGenType.fromJson(it) }
        )
        }
    }
}
